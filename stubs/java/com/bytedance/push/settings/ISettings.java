// Stands in for the push settings library's online settings type: values updated from a settings object.
package com.bytedance.push.settings;

import android.content.Context;

import org.json.JSONObject;

public interface ISettings {
    void updateSettings(Context context, JSONObject settings);

    void registerValChanged(Context context, String key, String type, b listener);

    void unregisterValChanged(b listener);
}
