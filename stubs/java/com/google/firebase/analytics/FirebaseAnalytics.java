// Stands in for Firebase Analytics: events are posted to the Firebase server (the stand-in server) with the install's app instance id.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final FirebaseApp app;

    /** Event parameter names. */
    public static final class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    private FirebaseAnalytics(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(FirebaseApp.initializeApp(context));
        }
        return instance;
    }

    public Task<String> getAppInstanceId() {
        return Tasks.call(app.executor(), app::appInstanceId);
    }

    /** Sends the event in the background; a failed send is logged and dropped. */
    public void logEvent(String name, Bundle params) {
        JSONObject event = new JSONObject();
        long micros = System.currentTimeMillis() * 1000;
        // The event is posted on its own as soon as the executor runs it, and its name is never
        // checked, whereas Firebase Analytics batches events before upload and drops names that
        // break its naming rules.
        app.executor().execute(() -> {
            try {
                JSONObject values = new JSONObject();
                if (params != null) {
                    for (String key : params.keySet()) {
                        values.put(key, JSONObject.wrap(params.get(key)));
                    }
                }
                event.put("name", name);
                event.put("params", values);
                event.put("timestamp_micros", micros);
                app.post("/firebase/analytics/events", event);
            } catch (Exception e) {
                Log.w("FA", "event " + name + " not sent: " + e);
            }
        });
    }
}
