package com.bytedance.android.pipopay.impl.util;

public class TimeUtil {

    /**
     * Epoch milliseconds as a decimal string, the form of the API's timestamp parameter.
     */
    public static String getCurrentTimes() {
        return String.valueOf(System.currentTimeMillis());
    }
}
