package com.bytedance.ttgame.sdk.module.core.internal;

import android.net.Uri;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.SdkConfigFile;

/**
 * The servers the modules build their clients for, from the config file's "gsdk" (the game SDK's
 * server) and "bsdk" (the account server) hosts; set by init once the config is read.
 */
public class ChannelConstants {
    public static String GSDK_SERVER_URL = "";
    public static String BSDK_SERVER_URL = "";

    public static void init(SdkConfig config) {
        if (config == null) {
            return;
        }
        GSDK_SERVER_URL = SdkConfigFile.host(config.rawConfig, "gsdk");
        BSDK_SERVER_URL = SdkConfigFile.host(config.rawConfig, "bsdk");
    }

    /** The account server (scheme, host and port), whose requests carry the account token and which the token beat goes to. */
    public static String getTokenHosts() {
        Uri uri = Uri.parse(BSDK_SERVER_URL);
        return uri.getHost() == null ? "" : uri.getScheme() + "://" + uri.getEncodedAuthority();
    }
}
