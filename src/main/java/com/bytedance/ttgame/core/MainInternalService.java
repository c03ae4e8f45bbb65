package com.bytedance.ttgame.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * The main module's service: context and config from SdkCoreData, events to the event log,
 * common logs to the SDK monitor.
 */
public class MainInternalService implements IMainInternalService {

    @Override
    public Context getAppContext() {
        return SdkCoreData.appContext != null ? SdkCoreData.appContext : ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public SdkConfig getSdkConfig() {
        return SdkCoreData.getInstance().getSdkConfig();
    }

    @Override
    public Map<String, Object> getChannelConfig() {
        return SdkCoreData.getInstance().getChannelConfig();
    }

    @Override
    public boolean isDebug() {
        return SdkCoreData.getInstance().isDebug();
    }

    @Override
    public String getDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    /** The config's "language"; the device's language when it names none. */
    @Override
    public String getCurrentLanguage() {
        SdkConfig config = getSdkConfig();
        String language = config == null ? "" : config.rawConfig.optString("language", "");
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    @Override
    public void changeContextLocale(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(getCurrentLanguage().replace('_', '-')));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public ExecutorService getExecutor(int type) {
        return SchedulerService.getInstance().getExecutor(type);
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        AppLogNewUtils.onEventV3(event, params == null ? new JSONObject() : params);
    }

    /** An "itf_statistics" event naming the interface, with the extras as its parameters. */
    @Override
    public void sendItfStatistics(String itfName, Map<String, ?> extras) {
        JSONObject params = new JSONObject();
        try {
            params.put("itf_name", itfName);
            if (extras != null) {
                for (Map.Entry<String, ?> entry : extras.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception ignored) {
        }
        sendLog("itf_statistics", params);
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject log) {
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorCommonLog(logType, log);
        }
    }

    /** The logged-in user's open id and login way go into the event log's user id and headers. */
    @Override
    public void appLogUpdateCustomHeaders() {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        if (config == null) {
            return;
        }
        AppLog.setUserId(config.getUniqueId());
        ApplogUtils.putCustomHeader("sdk_open_id", config.getUniqueId());
        ApplogUtils.putCustomHeader("login_way", config.getLoginWay());
    }
}
