/*
 * Keeps two local string values, restore-order data and hosts, in the storage object given to the
 * constructor. Reads return an empty string when nothing is stored, and writes go through an
 * editor committed with apply(). Listener registration is passed straight to the same storage. A
 * null storage makes every write and registration do nothing and every read return the default.
 */
package com.bytedance.android.pipopay.impl.setttings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.b;
import com.bytedance.push.settings.f;
import com.bytedance.push.settings.storage.i;

public class PipoLocalSettings$$SettingImpl implements PipoLocalSettings {
    private Context context;
    private i storage;
    /**
     * Returns null for every requested class.
     */
    private final f factory = new f() {
        @Override
        public <T> T create(Class<T> clazz) {
            return null;
        }
    };

    public PipoLocalSettings$$SettingImpl(Context context, i storage) {
        this.context = context;
        this.storage = storage;
    }

    @Override
    public String getNeedRestoreOrders() {
        // An empty string comes back both when storage is null and when the key was never written,
        // so callers cannot tell these cases apart.
        return this.storage != null && this.storage.contains("need_restore_orders") ? this.storage.getString("need_restore_orders") : "";
    }

    @Override
    public void setNeedRestoreOrders(String value) {
        if (this.storage != null) {
            SharedPreferences.Editor editor = this.storage.edit();
            editor.putString("need_restore_orders", value);
            // apply() queues the write, so a read right after may not see it on disk yet, though
            // the in-memory value is already updated.
            editor.apply();
        }

    }

    @Override
    public String getHosts() {
        return this.storage != null && this.storage.contains("pipo_hosts") ? this.storage.getString("pipo_hosts") : "";
    }

    @Override
    public void setHosts(String value) {
        if (this.storage != null) {
            SharedPreferences.Editor editor = this.storage.edit();
            editor.putString("pipo_hosts", value);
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
