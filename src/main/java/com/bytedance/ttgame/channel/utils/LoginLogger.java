package com.bytedance.ttgame.channel.utils;

import android.util.Log;

/** The account channel's log lines, under one prefix. */
public final class LoginLogger {
    private static final String PREFIX = "gsdk_login_";

    private LoginLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
