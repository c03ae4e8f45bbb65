package com.bytedance.ttgame.core.coredata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.ss.android.common.applog.AppLog;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * The core's state once the config is read: the app context, the SDK config and the channel
 * config, and the switches the game sets before init. The main module registers it as the event
 * log's session hook; it needs none of the session events.
 */
public class SdkCoreData implements AppLog.ILogSessionHook {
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

    public synchronized void init(Context context, SdkConfig sdkConfig, Map<String, Object> channelConfig) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.sdkConfig = sdkConfig;
        this.channelConfig = channelConfig == null ? Collections.<String, Object>emptyMap() : channelConfig;
    }

    /** Before init, the config file's values (when an app context is known). */
    public synchronized SdkConfig getSdkConfig() {
        Context context = appContext != null ? appContext : ModuleManager.INSTANCE.getAppContext();
        if (sdkConfig == null && context != null) {
            JSONObject json = SdkConfigFile.read(context);
            init(context, SdkConfigFile.toSdkConfig(json), SdkConfigFile.channelConfig(json));
        }
        return sdkConfig;
    }

    public Map<String, Object> getChannelConfig() {
        getSdkConfig();
        return channelConfig;
    }

    public boolean isDebug() {
        SdkConfig config = getSdkConfig();
        return config != null && config.mIsDebug;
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
