package com.bytedance.ttgame.core.coredata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.Collections;
import java.util.Map;

/**
 * The core's state once the config is read: the app context, the SDK config and the channel
 * config, and the switches the game sets before init.
 */
public class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();

    public static Context appContext;

    private SdkConfig sdkConfig;
    private Map<String, Object> channelConfig = Collections.emptyMap();
    private boolean enableCacheService;
    private boolean enableCronet;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public static boolean isNetworkAvailable() {
        if (appContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void init(Context context, SdkConfig sdkConfig, Map<String, Object> channelConfig) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.sdkConfig = sdkConfig;
        this.channelConfig = channelConfig == null ? Collections.<String, Object>emptyMap() : channelConfig;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Map<String, Object> getChannelConfig() {
        return channelConfig;
    }

    public boolean isDebug() {
        return sdkConfig != null && sdkConfig.mIsDebug;
    }

    public boolean isEnableCacheService() {
        return enableCacheService;
    }

    public void setEnableCacheService(boolean enable) {
        enableCacheService = enable;
    }

    public boolean isEnableCronet() {
        return enableCronet;
    }

    public void setEnableCronet(boolean enable) {
        enableCronet = enable;
    }
}
