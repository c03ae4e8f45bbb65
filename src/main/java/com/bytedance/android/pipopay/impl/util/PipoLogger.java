/*
 * Every level goes through format, which runs String.format only when arguments are given, then
 * writes to Android's Log under the caller's tag.
 */
package com.bytedance.android.pipopay.impl.util;

import android.util.Log;

/**
 * The pay library's log; a message with arguments is formatted with String.format.
 */
public class PipoLogger {

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object[] args) {
        // With no arguments the text is logged as is, so "100%" prints unchanged; with arguments
        // it must be a valid format string, or String.format throws from the log call.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
