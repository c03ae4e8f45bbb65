// Stands in for the vendor key-value store: named repositories kept in SharedPreferences ("keva_<name>"), with change listeners.
package com.bytedance.keva;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Keva {

    public interface OnChangeListener {
        void onChanged(Keva keva, String key);
    }

    private static final Map<String, Keva> repos = new ConcurrentHashMap<>();

    public static Keva getRepo(String name) {
        return repos.computeIfAbsent(name, Keva::new);
    }

    private final String name;
    private final List<OnChangeListener> listeners = new CopyOnWriteArrayList<>();

    private Keva(String name) {
        this.name = name;
    }

    /** The repository's preferences in the running application. */
    private SharedPreferences sp() {
        return ActivityThread.currentApplication().getSharedPreferences("keva_" + name, Context.MODE_PRIVATE);
    }

    public void registerChangeListener(OnChangeListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void unRegisterChangeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    private void changed(String key) {
        for (OnChangeListener l : listeners) l.onChanged(this, key);
    }

    public void storeString(String key, String value) {
        sp().edit().putString(key, value).apply();
        changed(key);
    }

    public void storeInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
        changed(key);
    }

    public void storeLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
        changed(key);
    }

    public void storeFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
        changed(key);
    }

    public void storeBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
        changed(key);
    }

    public void storeStringSet(String key, Set<String> value) {
        sp().edit().putStringSet(key, value).apply();
        changed(key);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return sp().getStringSet(key, defValue);
    }

    public boolean contains(String key) {
        return sp().contains(key);
    }

    public void erase(String key) {
        sp().edit().remove(key).apply();
        changed(key);
    }

    public void clear() {
        sp().edit().clear().apply();
        changed(null);
    }

    public Map<String, ?> getAll() {
        return sp().getAll();
    }
}
