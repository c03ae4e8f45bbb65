// Stands in for the passport library's init: it keeps the app's passport settings (its context, the passport server and the captcha hook) that the passport calls read.
package com.ss.android.account;

import android.content.Context;

import com.ss.android.account.dbtring.a_2;

public final class AccountSdkInit {

    /** What the app hands the passport library. */
    public interface Config {
        Context getApplicationContext();

        /** The passport server's base URL, e.g. http://127.0.0.1:18080. */
        String host();

        /** The app's captcha hook, which the passport asks when its server demands a check; none: null. */
        default a_2 bdTuring() {
            return null;
        }
    }

    private static volatile Config config;

    private AccountSdkInit() {
    }

    public static void init(Config appConfig) {
        config = appConfig;
        if (appConfig.bdTuring() != null) {
            appConfig.bdTuring().init(appConfig.getApplicationContext());
        }
    }

    /** The app's context, or null before init. */
    public static Context context() {
        Config c = config;
        return c == null ? null : c.getApplicationContext();
    }

    /** The captcha hook, or null before init. */
    public static a_2 bdTuring() {
        Config c = config;
        return c == null ? null : c.bdTuring();
    }

    /** The passport server's base URL, or "" before init. */
    public static String host() {
        Config c = config;
        return c == null || c.host() == null ? "" : c.host();
    }
}
