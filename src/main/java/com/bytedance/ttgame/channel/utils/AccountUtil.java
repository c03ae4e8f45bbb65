package com.bytedance.ttgame.channel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.core.SdkConfig;

/** Account helpers of the channel layer. */
public final class AccountUtil {
    /** Where the SDK's init keeps the BOE and sandbox flags of the last start. */
    private static final String PREFS = "shared_prefs_doraemon";

    private AccountUtil() {
    }

    /**
     * Whether this start's server environment (BOE, sandbox) differs from the last start's, whose
     * accounts don't hold here. A first start has no last environment: unchanged.
     */
    public static boolean isEnvironmentChanged(SdkConfig config, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (config == null || !prefs.contains("is_boe_last")) {
            return false;
        }
        return prefs.getBoolean("is_boe_last", false) != config.mIsBoe
                || prefs.getBoolean("is_sandbox_last", false) != config.mIsSandBox;
    }
}
