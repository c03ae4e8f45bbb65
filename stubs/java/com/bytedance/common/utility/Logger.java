// Stands in for the vendor's utility logger: level-filtered android.util.Log output.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    private static int level = Log.WARN;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static boolean debug() {
        return level <= Log.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) Log.w(tag, String.valueOf(msg));
    }
}
