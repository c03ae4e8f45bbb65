package com.bytedance.ttgame.main.internal.cache;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * A persistent key-value cache in named repos, and the remote config: values fetched from the
 * settings server, keyed by setting id.
 */
public interface ICacheService extends IModuleApi {

    Map<String, ?> getAll(String repo);

    String getString(String repo, String key, String defValue);

    Set<String> getStringSet(String repo, String key, Set<String> defValues);

    Integer getInt(String repo, String key, int defValue);

    Long getLong(String repo, String key, long defValue);

    Float getFloat(String repo, String key, float defValue);

    Boolean getBoolean(String repo, String key, boolean defValue);

    boolean contains(String repo, String key);

    void putString(String repo, String key, String value);

    void putStringSet(String repo, String key, Set<String> values);

    void putInt(String repo, String key, int value);

    void putLong(String repo, String key, long value);

    void putFloat(String repo, String key, float value);

    void putBoolean(String repo, String key, boolean value);

    void remove(String repo, String key);

    void clear(String repo);

    /** The remote config value of a setting id; null when it has none. */
    JSONObject optJsonObject(String settingId);

    String optString(String settingId, String defValue);

    boolean optBoolean(String settingId, boolean defValue);

    double optDouble(String settingId, double defValue);

    void addRemoteUpdateListener(String settingId, IRemoteConfigListener listener);

    /** As the two-argument form; with notifyNow the listener is also told once at once, with the value kept so far. */
    void addRemoteUpdateListener(String settingId, IRemoteConfigListener listener, boolean notifyNow);

    /** Fetches the remote config from the settings server in the background, keeps it and tells the listeners. */
    void updateRemoteConfig();
}
