/*
 * Wraps Keva repos for typed reads and writes by repo name, and keeps a remote settings object
 * that is loaded lazily from one Keva entry. updateRemoteConfig fetches the settings on a
 * background executor from the "settings" host in the config file. onFetched then swaps the
 * in-memory object, stores its text, and notifies the listeners registered for each setting id in
 * the answer. Until a fetch succeeds, the opt methods read the copy stored by an earlier run. The
 * listener map is guarded by its own lock and the remote object by this instance's lock.
 */
package com.bytedance.ttgame.core.cache;

import com.bytedance.keva.Keva;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Key-value repos over Keva, and the remote config: the settings server's answer (setting id to
 * value), kept in the repo "gsdk_remote_config" so it is there from the next start on.
 */
public class CacheService implements ICacheService {
    private static final String REMOTE_REPO = "gsdk_remote_config";
    private static final String REMOTE_KEY = "settings";

    /**
     * Retrofit interface for the settings call; the full URL is passed per call, and the flag
     * marks whether common parameters are added.
     */
    interface SettingsApi {
        @GET
        Call<String> fetch(@Url String url, @AddCommonParam boolean addCommonParams);
    }

    /**
     * null until the first opt call or a successful fetch; each fetch replaces it whole.
     */
    private JSONObject remote;
    /**
     * Maps a setting id to its listeners in registration order; a listener added twice is notified
     * twice.
     */
    private final Map<String, List<IRemoteConfigListener>> listeners = new HashMap<>();

    @Override
    public Map<String, ?> getAll(String repo) {
        return Keva.getRepo(repo).getAll();
    }

    @Override
    public String getString(String repo, String key, String defValue) {
        return Keva.getRepo(repo).getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String repo, String key, Set<String> defValues) {
        return Keva.getRepo(repo).getStringSet(key, defValues);
    }

    @Override
    public Integer getInt(String repo, String key, int defValue) {
        return Keva.getRepo(repo).getInt(key, defValue);
    }

    @Override
    public Long getLong(String repo, String key, long defValue) {
        return Keva.getRepo(repo).getLong(key, defValue);
    }

    @Override
    public Float getFloat(String repo, String key, float defValue) {
        return Keva.getRepo(repo).getFloat(key, defValue);
    }

    @Override
    public Boolean getBoolean(String repo, String key, boolean defValue) {
        return Keva.getRepo(repo).getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String repo, String key) {
        return Keva.getRepo(repo).contains(key);
    }

    @Override
    public void putString(String repo, String key, String value) {
        Keva.getRepo(repo).storeString(key, value);
    }

    @Override
    public void putStringSet(String repo, String key, Set<String> values) {
        Keva.getRepo(repo).storeStringSet(key, values);
    }

    @Override
    public void putInt(String repo, String key, int value) {
        Keva.getRepo(repo).storeInt(key, value);
    }

    @Override
    public void putLong(String repo, String key, long value) {
        Keva.getRepo(repo).storeLong(key, value);
    }

    @Override
    public void putFloat(String repo, String key, float value) {
        Keva.getRepo(repo).storeFloat(key, value);
    }

    @Override
    public void putBoolean(String repo, String key, boolean value) {
        Keva.getRepo(repo).storeBoolean(key, value);
    }

    @Override
    public void remove(String repo, String key) {
        Keva.getRepo(repo).erase(key);
    }

    @Override
    public void clear(String repo) {
        Keva.getRepo(repo).clear();
    }

    private synchronized JSONObject remote() {
        if (remote == null) {
            try {
                // A missing entry parses "{}" into an empty object; a stored text that is not a
                // JSON object also yields an empty object, which stays cached for this run.
                remote = new JSONObject(Keva.getRepo(REMOTE_REPO).getString(REMOTE_KEY, "{}"));
            } catch (Exception e) {
                remote = new JSONObject();
            }
        }
        return remote;
    }

    @Override
    public JSONObject optJsonObject(String settingId) {
        return remote().optJSONObject(settingId);
    }

    @Override
    public String optString(String settingId, String defValue) {
        // Any present value comes back as text, e.g. a stored number 3 gives "3"; an explicit JSON
        // null gives "null", not defValue.
        Object value = remote().opt(settingId);
        return value == null ? defValue : value.toString();
    }

    @Override
    public boolean optBoolean(String settingId, boolean defValue) {
        return remote().optBoolean(settingId, defValue);
    }

    @Override
    public double optDouble(String settingId, double defValue) {
        return remote().optDouble(settingId, defValue);
    }

    @Override
    public void addRemoteUpdateListener(String settingId, IRemoteConfigListener listener) {
        synchronized (listeners) {
            List<IRemoteConfigListener> list = listeners.get(settingId);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(settingId, list);
            }
            list.add(listener);
        }
    }

    @Override
    public void addRemoteUpdateListener(String settingId, IRemoteConfigListener listener, boolean notifyNow) {
        addRemoteUpdateListener(settingId, listener);
        if (notifyNow) {
            // The immediate notification runs on the caller's thread after registration, so the
            // listener also hears later updates.
            listener.onUpdate();
        }
    }

    @Override
    public void updateRemoteConfig() {
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        // With no config yet, or no "settings" host, nothing is fetched and the cached values stay
        // as they are.
        String host = config == null ? "" : SdkConfigFile.host(config.rawConfig, "settings");
        if (host.isEmpty()) {
            return;
        }
        final String url = host + "/sdk/settings";
        // The request runs on a scheduler worker; execute is synchronous there, so this method
        // returns before the answer arrives.
        SchedulerService.getInstance().getExecutor(3).execute(() -> {
            try {
                SsResponse<String> response = TTRetrofitFactory.create(host).create(SettingsApi.class).fetch(url, true).execute();
                // Only a successful response with a body replaces the settings; a body that is not
                // a JSON object throws, is logged like a network failure, and leaves the old
                // values.
                if (response.isSuccessful() && response.body() != null) {
                    onFetched(new JSONObject(response.body()));
                }
            } catch (Exception e) {
                Timber.tag("CacheService").w("remote config fetch failed: %s", e.toString());
            }
        });
    }

    private void onFetched(JSONObject settings) {
        // The swap and the write share the lock used by remote(), so a reader cannot reload the
        // old Keva copy over the new object.
        synchronized (this) {
            remote = settings;
            Keva.getRepo(REMOTE_REPO).storeString(REMOTE_KEY, settings.toString());
        }
        // Listeners are collected under the map lock but called outside it, so a listener can
        // register others without deadlock.
        List<IRemoteConfigListener> toTell = new ArrayList<>();
        synchronized (listeners) {
            // Only ids present in the new answer are notified; a setting that disappears from the
            // answer notifies nobody.
            for (Iterator<String> ids = settings.keys(); ids.hasNext(); ) {
                List<IRemoteConfigListener> list = listeners.get(ids.next());
                if (list != null) {
                    toTell.addAll(list);
                }
            }
        }
        for (IRemoteConfigListener listener : toTell) {
            // Runs on the fetching worker thread, not the thread that registered the listener.
            listener.onUpdate();
        }
    }
}
