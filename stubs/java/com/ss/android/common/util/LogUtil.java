// Stands in for the analytics library's LogUtil: debug logging of the device register.
package com.ss.android.common.util;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("DeviceRegister", msg);
    }
}
