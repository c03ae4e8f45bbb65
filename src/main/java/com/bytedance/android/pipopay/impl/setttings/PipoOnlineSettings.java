/*
 * Declares the server-updatable settings, a JSON restore configuration and a trade-on-host flag,
 * kept under the storage key "pipo_online_settings" named in the annotation.
 */
package com.bytedance.android.pipopay.impl.setttings;

import com.bytedance.push.settings.ISettings;
import com.bytedance.push.settings.annotation.f;

import org.json.JSONObject;

@f(
        storageKey = "pipo_online_settings"
)
public interface PipoOnlineSettings extends ISettings {
    void setRestoreSettings(JSONObject restoreSettings);

    JSONObject getRestoreSettings();

    void setEnableTradeOnHost(boolean enabled);

    boolean enableTradeOnHost();
}
