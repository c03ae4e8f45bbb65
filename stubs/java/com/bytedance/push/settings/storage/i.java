// Stands in for the push settings library's storage: one SharedPreferences file, with change listeners per key.
package com.bytedance.push.settings.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class i {
    private final SharedPreferences preferences;
    private final Map<b, SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ConcurrentHashMap<>();

    public i(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public void registerValChanged(Context context, String key, String type, b listener) {
        SharedPreferences.OnSharedPreferenceChangeListener l = (prefs, changed) -> {
            if (key.equals(changed)) {
                listener.onChange();
            }
        };
        listeners.put(listener, l);
        preferences.registerOnSharedPreferenceChangeListener(l);
    }

    public void unregisterValChanged(b listener) {
        SharedPreferences.OnSharedPreferenceChangeListener l = listeners.remove(listener);
        if (l != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(l);
        }
    }
}
