// Stands in for the passport library's init: it keeps the app's passport settings (its context and the passport server) that the passport calls read.
package com.ss.android.account;

import android.content.Context;

public final class AccountSdkInit {

    /** What the app hands the passport library. */
    public interface Config {
        Context getApplicationContext();

        /** The passport server's base URL, e.g. http://127.0.0.1:18080. */
        String host();
    }

    private static volatile Config config;

    private AccountSdkInit() {
    }

    public static void init(Config appConfig) {
        config = appConfig;
    }

    /** The app's context, or null before init. */
    public static Context context() {
        Config c = config;
        return c == null ? null : c.getApplicationContext();
    }

    /** The passport server's base URL, or "" before init. */
    public static String host() {
        Config c = config;
        return c == null || c.host() == null ? "" : c.host();
    }
}
