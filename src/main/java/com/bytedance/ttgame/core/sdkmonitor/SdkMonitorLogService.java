/*
 * Forwards each monitoring call unchanged to the SdkMonitorManager singleton, except that
 * monitorSLA swaps a null extra object for an empty one. Each module logger captures its module
 * name. Its four level methods share one log step that picks a Log priority and writes the line
 * through Timber. That step then builds a JSON record and sends it through this service's own
 * monitorCommonLog.
 */
package com.bytedance.ttgame.core.sdkmonitor;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONObject;

import java.util.Map;

import timber.log.Timber;

/**
 * The SDK monitor, over SdkMonitorManager. Module loggers write each line to the log and to the
 * monitor as a "gsdk_module_log" common log.
 */
public class SdkMonitorLogService implements ISdkMonitorLogService {

    @Override
    public void initMonitor(Context context, String did, SdkConfig config, Map<String, String> initParams, DataProvider dataProvider) {
        SdkMonitorManager.INSTANCE.initMonitor(context, did, config, initParams, dataProvider);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        SdkMonitorManager.INSTANCE.monitorEvent(serviceName, category, metric, extra);
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject log) {
        SdkMonitorManager.INSTANCE.monitorCommonLog(logType, log);
    }

    @Override
    public boolean getLogTypeSwitch(String logType) {
        return SdkMonitorManager.INSTANCE.getLogTypeSwitch(logType);
    }

    @Override
    public void monitorApiError(long currentTime, long consumeTime, String errorCode, String message, String apiPath, int id, JSONObject logExtra) {
        SdkMonitorManager.INSTANCE.monitorApiError(currentTime, consumeTime, errorCode, message, apiPath, id, logExtra);
    }

    @Override
    public void monitorSLA(long currentTime, long consumeTime, String host, String ip, String urlPath, int status, JSONObject extJson) {
        // Only this call guards against null; the other methods pass nulls to the manager as they
        // are.
        SdkMonitorManager.INSTANCE.monitorSLA(currentTime, consumeTime, host, ip, urlPath, status, extJson == null ? new JSONObject() : extJson);
    }

    @Override
    public IModuleLogger newModuleLogger(final String module) {
        return new IModuleLogger() {
            @Override
            public void d(String event, String msg) {
                log("debug", event, msg);
            }

            @Override
            public void i(String event, String msg) {
                log("info", event, msg);
            }

            @Override
            public void w(String event, String msg) {
                log("warn", event, msg);
            }

            @Override
            public void e(String event, String msg) {
                log("error", event, msg);
            }

            private void log(String level, String event, String msg) {
                // Only the four level strings from the methods above arrive here; anything else
                // would fall to DEBUG.
                int priority = "error".equals(level) ? Log.ERROR
                        : "warn".equals(level) ? Log.WARN
                        : "info".equals(level) ? Log.INFO : Log.DEBUG;
                // For event "login" and msg "ok" under module "pay", this logs "login: ok" tagged
                // "pay".
                Timber.tag(module).log(priority, "%s: %s", event, msg);
                // Any exception while building or sending the record is swallowed, so a monitor
                // failure never reaches the code that logged. The Timber line above is already
                // written by then.
                try {
                    JSONObject log = new JSONObject();
                    log.put("module", module);
                    log.put("level", level);
                    log.put("event", event);
                    log.put("msg", msg);
                    // This goes through the outer method, so the record reaches the manager as log
                    // type "gsdk_module_log" with keys module, level, event and msg.
                    monitorCommonLog("gsdk_module_log", log);
                } catch (Exception ignored) {
                }
            }
        };
    }
}
