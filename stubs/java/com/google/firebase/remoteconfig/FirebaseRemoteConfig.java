// Stands in for Firebase Remote Config: values fetched from the Firebase server (the stand-in server), over the app's in-app defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/** A value is the activated one, else the default, else "" (false, 0). */
public final class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    /** Needs the default FirebaseApp. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance());
        }
        return instance;
    }

    /** Fetches the values and makes them active; true when they differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        // This stub goes to the server on every call and keeps values only in memory, whereas
        // Firebase Remote Config stores them on disk across restarts and answers from its cache
        // within its minimum fetch interval, which is 12 hours by default.
        return Tasks.call(app.executor(), () -> {
            JSONObject entries = app.post("/firebase/remoteconfig/fetch", new JSONObject()).getJSONObject("entries");
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, entries.getString(key));
            }
            synchronized (this) {
                boolean changed = !fetched.equals(active);
                active = fetched;
                return changed;
            }
        });
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> keysAndDefaults) {
        return Tasks.call(app.executor(), () -> {
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, Object> e : keysAndDefaults.entrySet()) {
                values.put(e.getKey(), String.valueOf(e.getValue()));
            }
            synchronized (this) {
                defaults = values;
            }
            return null;
        });
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return TRUE.matcher(getString(key)).matches();
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
