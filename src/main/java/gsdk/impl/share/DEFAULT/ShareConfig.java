package gsdk.impl.share.DEFAULT;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The config's "share" section: the platforms' keys by channel ("douyin", ...) and the panel's
 * texts ("panel_title"). appId is the SDK's, set at init.
 */
public class ShareConfig {
    public String appId;

    @SerializedName("keys")
    public Map<String, Object> keys;

    @SerializedName("ui_config")
    public Map<String, String> uiConfig;

    @Override
    public String toString() {
        return "ShareConfig{appId='" + appId + "', keys=" + (keys == null ? null : keys.keySet()) + ", uiConfig=" + uiConfig + "}";
    }
}
