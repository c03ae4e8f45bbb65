// Stands in for the event log library's facade: init (which starts device registration) and the ids it reports.
package com.ss.android.common.applog;

import android.text.TextUtils;

import com.ss.android.deviceregister.DeviceRegister;

public class TeaAgent {
    /** Starts the event log, then device registration at the config's register URLs (the ids come from it). */
    public static void init(TeaConfig config) {
        AppLog.init(config);
        if (config.urlConfig != null) {
            DeviceRegister.setDeviceRegisterURL(config.urlConfig.getRegisterUrls());
        }
        if (config.callback != null) {
            String aid = config.callback.getAid();
            if (!TextUtils.isEmpty(aid) && TextUtils.isDigitsOnly(aid)) {
                DeviceRegister.setAppId(Integer.parseInt(aid));
            }
            DeviceRegister.setChannel(config.callback.getChannel());
        }
        DeviceRegister.init(config.context, DeviceRegister.isChildMode());
    }

    /** "" until device registration reports a device id. */
    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }

    public static String getUserId() {
        return AppLog.getUserId();
    }

    /** An event of the old form: recorded under its tag, with category, label, values and extras as parameters. */
    public static void onEvent(android.content.Context context, String category, String tag, String label, long value, long extValue, org.json.JSONObject extra) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if (extra != null) params = new org.json.JSONObject(extra.toString());
            params.put("category", category).put("label", label).put("value", value).put("ext_value", extValue);
        } catch (org.json.JSONException ignored) {
        }
        AppLog.onEventV3(tag, params);
    }

    public static String addCommonParams(String url, boolean isApi) {
        return AppLog.addCommonParams(url, isApi);
    }
}
