/*
 * Holds the share SDK's settings as one interface per concern, filled in through the nested a_2
 * builder. Each setter stores into the single s the builder created and returns the builder for
 * chaining. build hands back that same instance, so setting after build still changes it. A
 * setting never given stays null, and only the app, key, event and UI settings have getters here.
 */
package com.bytedance.ug.sdk.share.api.depend;

import org.json.JSONObject;

import java.util.Map;

/**
 * The share SDK's settings, as the host app supplies them; built with a_2.
 */
public class s {

    /**
     * Identifies the host app to the share SDK, and toString prints its id.
     */
    public interface AppConfig {
        String getAppId();
    }

    /** The platforms' keys, by channel. */
    public interface KeyConfig {
        Map<String, String> getKeys();
    }

    public interface UIConfig {
        String getPanelTitle();
    }

    /** Where the share SDK's events go. */
    public interface EventConfig {
        void onEvent(String event, JSONObject params);
    }

    /**
     * Downloads, image loading, network and permissions serve the channel modules that share
     * media (none is in this build): the settings are carried for them.
     */
    public interface DownloadConfig {
    }

    public interface ImageConfig {
    }

    public interface NetworkConfig {
    }

    public interface PermissionConfig {
    }

    /**
     * Only a_2 assigns these fields, because s has no setters of its own.
     */
    private AppConfig appConfig;
    private DownloadConfig downloadConfig;
    private KeyConfig keyConfig;
    private NetworkConfig networkConfig;
    private ImageConfig imageConfig;
    private EventConfig eventConfig;
    private PermissionConfig permissionConfig;
    private UIConfig uiConfig;

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public KeyConfig getKeyConfig() {
        return keyConfig;
    }

    public EventConfig getEventConfig() {
        return eventConfig;
    }

    public UIConfig getUIConfig() {
        return uiConfig;
    }

    @Override
    public String toString() {
        // Shows only the app id and the channel names of the keys, never the key values; a missing
        // config prints null.
        return "s{appId=" + (appConfig == null ? null : appConfig.getAppId())
                + ", keys=" + (keyConfig == null ? null : keyConfig.getKeys().keySet()) + "}";
    }

    public static class a_2 {
        /**
         * Created along with the builder, so every build call on one builder returns this same
         * object.
         */
        private final s config = new s();

        /**
         * Setters can be called in any order and more than once; the last value wins, and passing
         * null clears that setting.
         */
        public a_2 setAppConfig(AppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public a_2 setDownloadConfig(DownloadConfig downloadConfig) {
            config.downloadConfig = downloadConfig;
            return this;
        }

        public a_2 setKeyConfig(KeyConfig keyConfig) {
            config.keyConfig = keyConfig;
            return this;
        }

        public a_2 setNetworkConfig(NetworkConfig networkConfig) {
            config.networkConfig = networkConfig;
            return this;
        }

        public a_2 setImageConfig(ImageConfig imageConfig) {
            config.imageConfig = imageConfig;
            return this;
        }

        public a_2 setEventConfig(EventConfig eventConfig) {
            config.eventConfig = eventConfig;
            return this;
        }

        public a_2 setPermissionConfig(PermissionConfig permissionConfig) {
            config.permissionConfig = permissionConfig;
            return this;
        }

        public a_2 setUIConfig(UIConfig uiConfig) {
            config.uiConfig = uiConfig;
            return this;
        }

        public s build() {
            return config;
        }
    }
}
