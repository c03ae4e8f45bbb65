// Stands in for ttnet's app config: whether the native (Chromium) client carries requests; the okhttp stand-in does, so never.
package com.bytedance.ttnet.config;

import android.content.Context;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isChromiumOpen() {
        return false;
    }
}
