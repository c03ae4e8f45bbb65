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
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * The main module's service: the core's context, config, events and monitor logs, with the
 * channel config, the SDK's language, the shared executors and the login headers.
 */
public class MainInternalService extends CoreInternalService implements IMainInternalService {

    @Override
    public Map<String, Object> getChannelConfig() {
        return SdkCoreData.getInstance().getChannelConfig();
    }

    /** The config's "language"; the device's language when it names none. */
    @Override
    public String getCurrentLanguage() {
        SdkConfig config = getSdkConfig();
        String language = config == null ? "" : config.rawConfig.optString("language", "");
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    @Override
    public Context changeContextLocale(Context context) {
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(getCurrentLanguage().replace('_', '-')));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    @Override
    public ExecutorService getExecutor(int type) {
        return SchedulerService.getInstance().getExecutor(type);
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
