/*
 * Builds the monitor's common header from the SDK config and app info. It hands that header to
 * d.init together with the settings and collect URLs, both under the config's monitor host. Common
 * logs are passed straight to d.
 */
package com.bytedance.ttgame.core.monitor;

import android.content.Context;

import com.bytedance.framwork.core.monitor.d;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The app monitor (the network layer's and the game's common logs), reporting to the monitor host
 * of the SDK config file.
 */
public final class MonitorManager {
    private MonitorManager() {
    }

    public static void initMonitor(Context context, boolean isI18n, SdkConfig config) {
        String host = SdkConfigFile.host(config.rawConfig, "monitor");
        JSONObject header = new JSONObject();
        // A failing put leaves that field and every field after it out of the header, but init
        // still runs.
        try {
            header.put("aid", config.appId);
            // The device id is read once, at the moment init runs.
            header.put("device_id", TeaAgent.getServerDeviceId());
            header.put("channel", config.channel);
            header.put("app_version", AppInfoUtil.getAppVersionName(context));
            // A config value of 0 means unset, so the installed app's version code is used
            // instead.
            header.put("update_version_code", config.updateVersionCode == 0 ? AppInfoUtil.getAppVersionCode(context) : config.updateVersionCode);
            header.put("os", "Android");
            header.put("region", isI18n ? "oversea" : "domestic");
        } catch (Exception ignored) {
        }
        d.init(context, header, Collections.singletonList(host + "/monitor/appmonitor/v2/settings"),
                Collections.singletonList(host + "/monitor/collect"));
    }

    public static void monitorCommonLog(String logType, JSONObject log) {
        d.monitorCommonLog(logType, log);
    }
}
