package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.callback.ILibLoader;

import org.json.JSONObject;

/**
 * The core module's state: app context, config, device id; with its event log and monitor.
 */
public interface ICoreInternalService extends IModuleApi {

    Context getAppContext();

    SdkConfig getSdkConfig();

    boolean isDebug();

    /** The device id from device registration; null before it is ready. */
    String getDeviceId();

    void sendLog(String event, JSONObject params);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);

    void monitorCommonLog(String logType, JSONObject log);

    /** The game's loader for native libraries; null: the system's. */
    ILibLoader getLibraryLoader();

    void setLibraryLoader(ILibLoader loader);
}
