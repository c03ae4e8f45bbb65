package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

/**
 * The overseas server region chosen in the SDK config: 20 is America, the rest Singapore.
 */
public final class I18nUtils {
    private static final int REGION_AMERICA = 20;
    private static int serverRegion;

    private I18nUtils() {
    }

    public static void init(Context context, SdkConfig config) {
        serverRegion = config == null ? 0 : config.serverRegion;
    }

    public static boolean isAmerica() {
        return serverRegion == REGION_AMERICA;
    }
}
