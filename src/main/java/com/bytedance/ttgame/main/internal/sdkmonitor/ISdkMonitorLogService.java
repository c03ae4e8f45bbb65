/*
 * Module loggers from newModuleLogger feed this same monitor.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK monitor: events, common logs, API errors and SLA samples.
 */
public interface ISdkMonitorLogService extends IModuleApi {

    /**
     * Given at initMonitor and asked for the session id when needed.
     */
    interface DataProvider {
        String provideSessionId();
    }

    /**
     * Takes the device id and the SDK config along with extra init parameters.
     */
    void initMonitor(Context context, String did, SdkConfig config, Map<String, String> initParams, DataProvider dataProvider);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);

    void monitorCommonLog(String logType, JSONObject log);

    /**
     * Tells whether the given log type is switched on.
     */
    boolean getLogTypeSwitch(String logType);

    void monitorApiError(long currentTime, long consumeTime, String errorCode, String message, String apiPath, int id, JSONObject logExtra);

    void monitorSLA(long currentTime, long consumeTime, String host, String ip, String urlPath, int status, JSONObject extJson);

    IModuleLogger newModuleLogger(String module);
}
