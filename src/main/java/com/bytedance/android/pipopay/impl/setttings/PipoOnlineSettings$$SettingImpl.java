/*
 * Keeps server-delivered settings in the storage object given to the constructor: restore settings
 * held as text and a flag for trading on host. updateSettings copies into one edit batch only the
 * keys present in an incoming JSON object. The typed getter and setter for restore settings
 * convert between JSONObject and text through the object that e.obtain returns for RestoreSettings
 * and this factory. A null storage makes every write a no-op and every read return its default.
 */
package com.bytedance.android.pipopay.impl.setttings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.b;
import com.bytedance.push.settings.e;
import com.bytedance.push.settings.f;
import com.bytedance.push.settings.g;
import com.bytedance.push.settings.storage.i;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PipoOnlineSettings$$SettingImpl implements PipoOnlineSettings {
    private i storage;
    private final ConcurrentHashMap<String, Object> valueCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> changeCache = new ConcurrentHashMap<>();
    private final f factory = new f() {
        @Override
        public <T> T create(Class<T> clazz) {
            // Builds a RestoreSettings instance only when that class is requested, and null for
            // any other class.
            return clazz == RestoreSettings.class ? (T) (new RestoreSettings()) : null;
        }
    };

    public PipoOnlineSettings$$SettingImpl(i storage) {
        this.storage = storage;
    }

    @Override
    public JSONObject getRestoreSettings() {
        JSONObject restoreSettings = null;
        if (this.storage != null && this.storage.contains("restore_settings")) {
            String stored = this.storage.getString("restore_settings");
            restoreSettings = e.obtain(RestoreSettings.class, this.factory).to(stored);
        }

        // Null when storage is missing or the key was never written.
        return restoreSettings;
    }

    @Override
    public boolean enableTradeOnHost() {
        // Defaults to true, so trading on host stays enabled until a false value has been stored.
        return this.storage != null && this.storage.contains("pipo_process_settings") ? this.storage.getBoolean("pipo_process_settings") : true;
    }

    @Override
    public void setRestoreSettings(JSONObject restoreSettings) {
        if (this.storage != null) {
            SharedPreferences.Editor editor = this.storage.edit();
            editor.putString("restore_settings", e.obtain(RestoreSettings.class, this.factory).from(restoreSettings));
            editor.apply();
        }

    }

    @Override
    public void setEnableTradeOnHost(boolean enabled) {
        if (this.storage != null) {
            SharedPreferences.Editor editor = this.storage.edit();
            editor.putBoolean("pipo_process_settings", enabled);
            editor.apply();
        }

    }

    @Override
    public void updateSettings(Context context, JSONObject settings) {
        if (settings != null && this.storage != null) {
            SharedPreferences.Editor editor = this.storage.edit();
            if (settings != null) {
                if (settings.has("restore_settings")) {
                    // The raw string is stored as-is, unlike setRestoreSettings, which converts
                    // the JSONObject first; for example, an input of {"pipo_process_settings":
                    // false} writes only the flag and leaves any stored restore settings
                    // untouched.
                    editor.putString("restore_settings", settings.optString("restore_settings"));
                }

                if (settings.has("pipo_process_settings")) {
                    editor.putBoolean("pipo_process_settings", g.optBoolean(settings, "pipo_process_settings"));
                }
            }

            // One apply() writes both keys together, or nothing if neither key was present.
            editor.apply();
        }

    }

    @Override
    public void registerValChanged(Context context, String key, String type, b listener) {
        if (this.storage != null) {
            this.storage.registerValChanged(context, key, type, listener);
        }

    }

    @Override
    public void unregisterValChanged(b listener) {
        if (this.storage != null) {
            this.storage.unregisterValChanged(listener);
        }

    }
}
