package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * What the SDK's modules ask of the main module: the app context and config, the event log, the
 * monitor and the shared executors.
 */
public interface IMainInternalService extends IModuleApi {

    enum LogLevel {
        DEBUG, INFO, WARN, ERROR
    }

    Context getAppContext();

    SdkConfig getSdkConfig();

    /** The channel section of the SDK config, as key-value pairs. */
    Map<String, Object> getChannelConfig();

    boolean isDebug();

    String getDeviceId();

    /** The language the SDK shows its UI in, e.g. "en". */
    String getCurrentLanguage();

    /** Applies the SDK's language to the context's resources; returns the context. */
    Context changeContextLocale(Context context);

    /** 0: main thread, 1: single background worker, 3: shared pool for network and disk work. */
    ExecutorService getExecutor(int type);

    /** Sends one event to the event log. */
    void sendLog(String event, JSONObject params);

    /** Records one call of a public interface in the event log. */
    void sendItfStatistics(String itfName, Map<String, ?> extras);

    void monitorCommonLog(String logType, JSONObject log);

    /** Pushes the current login state into the event log's custom headers. */
    void appLogUpdateCustomHeaders();
}
