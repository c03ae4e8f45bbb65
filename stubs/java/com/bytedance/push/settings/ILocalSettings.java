// Stands in for the push settings library's local settings type: values the app itself writes.
package com.bytedance.push.settings;

import android.content.Context;

public interface ILocalSettings {
    void registerValChanged(Context context, String key, String type, b listener);

    void unregisterValChanged(b listener);
}
