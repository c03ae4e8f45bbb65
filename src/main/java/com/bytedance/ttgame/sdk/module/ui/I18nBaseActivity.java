package com.bytedance.ttgame.sdk.module.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * A screen shown in the app's language and in the orientation the screen asks for ("portrait",
 * "landscape", anything else: the activity's own).
 */
public abstract class I18nBaseActivity extends BaseGameActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(changeContextLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String orientation = provideScreenOrientation();
        if ("portrait".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if ("landscape".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }

    protected abstract String provideScreenOrientation();

    protected Context changeContextLocale(Context originContext) {
        return originContext;
    }
}
