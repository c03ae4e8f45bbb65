package com.bytedance.ttgame.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's config file in assets (gsdk_config.json): the SdkConfig fields, the servers' hosts
 * under "hosts", the channel config under "channel_config" and the cloud defaults under "cloud".
 * The Java system property gsdk.host, when set, replaces every host read from the file.
 */
public final class SdkConfigFile {
    public static final String NAME = "gsdk_config.json";
    public static final String HOST_PROPERTY = "gsdk.host";

    private SdkConfigFile() {
    }

    /** The file's content with the host override applied; an empty object when it can't be read. */
    public static JSONObject read(Context context) {
        JSONObject json;
        try (InputStream in = context.getAssets().open(NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            json = new JSONObject();
        }
        String override = System.getProperty(HOST_PROPERTY);
        JSONObject hosts = json.optJSONObject("hosts");
        if (override != null && !override.isEmpty() && hosts != null) {
            try {
                JSONArray names = hosts.names();
                for (int i = 0; names != null && i < names.length(); i++) {
                    hosts.put(names.getString(i), override);
                }
            } catch (Exception ignored) {
            }
        }
        return json;
    }

    /** The host of one server ("gsdk", "applog", "settings", ...); "" when the file names none. */
    public static String host(JSONObject config, String name) {
        JSONObject hosts = config == null ? null : config.optJSONObject("hosts");
        return hosts == null ? "" : hosts.optString(name, "");
    }

    public static SdkConfig toSdkConfig(JSONObject json) {
        SdkConfig config = new SdkConfig();
        config.appId = json.optString("app_id", "");
        config.appName = json.optString("app_name", "");
        config.packageName = json.optString("package_name", "");
        config.channel = json.optString("channel", "");
        config.channelOp = json.optString("channel_op", "");
        config.payChannelOp = json.optString("pay_channel_op", "");
        config.updateVersionCode = json.optInt("update_version_code", 0);
        config.gsdkInitTimeout = json.optLong("init_timeout", 0);
        config.serverRegion = json.optInt("server_region", 0);
        config.screenOrientation = json.optString("screen_orientation", "");
        config.mainActivityName = json.optString("main_activity", "");
        config.launchActivityName = json.optString("launch_activity", "");
        config.cleanApp = json.optBoolean("clean_app", false);
        config.mIsDebug = json.optBoolean("debug", false);
        config.mIsSandBox = json.optBoolean("sandbox", false);
        config.mIsBoe = json.optBoolean("boe", false);
        config.rawConfig = json;
        return config;
    }

    /** The channel config as key-value pairs (nested objects as maps too). */
    public static Map<String, Object> channelConfig(JSONObject json) {
        return toMap(json.optJSONObject("channel_config"));
    }

    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.opt(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
