// Stands in for the crash guard's logger.
package com.bytedance.platform.godzilla.common;

import android.util.Log;

public class k {
    public static void e(String tag, String msg) {
        Log.e("Godzilla:" + tag, String.valueOf(msg));
    }
}
