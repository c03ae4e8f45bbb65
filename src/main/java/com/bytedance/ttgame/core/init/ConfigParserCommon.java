package com.bytedance.ttgame.core.init;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.SdkConfigFile;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the SDK's config file in assets into the SdkConfig and the channel config.
 */
public class ConfigParserCommon {

    public static class Config {
        private SdkConfig sdkConfig;
        private Map<String, Object> channelConfig;

        public SdkConfig getSdkConfig() {
            return sdkConfig;
        }

        public Map<String, Object> getChannelConfig() {
            return channelConfig;
        }
    }

    /** sdkConfig stays null when the file is missing or unreadable. */
    public Config parseConfig(Context context) {
        Config config = new Config();
        JSONObject json = SdkConfigFile.read(context);
        if (json.length() > 0) {
            config.sdkConfig = SdkConfigFile.toSdkConfig(json);
            config.channelConfig = SdkConfigFile.channelConfig(json);
        }
        return config;
    }

    /**
     * The game's overrides use the file's keys ("init_timeout", "debug", ...) and replace the
     * file's values; both configs are then built again.
     */
    public void updateSDKConfig(Config config, Map<String, Object> sdkConfigMap) {
        if (config == null || config.sdkConfig == null || sdkConfigMap == null) {
            return;
        }
        try {
            JSONObject raw = new JSONObject(config.sdkConfig.rawConfig.toString());
            for (Map.Entry<String, Object> entry : sdkConfigMap.entrySet()) {
                raw.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
            config.sdkConfig = SdkConfigFile.toSdkConfig(raw);
            config.channelConfig = SdkConfigFile.channelConfig(raw);
        } catch (Exception e) {
            // An override that JSON can't hold leaves the file's config as it was.
        }
    }
}
