// Stands in for Firebase's app: the default app made from the app's resources, holding what analytics and remote config share (the install's app instance id and the Firebase server, the stand-in server).
package com.google.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The server is the string resource "firebase_host"; the system property gsdk.host, which points
 * the SDK's hosts at another server, replaces it too. Requests go out one at a time, in order.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;
    private final String host;
    private final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firebase");
        t.setDaemon(true);
        return t;
    });

    private FirebaseApp(Context context) {
        this.context = context;
        String override = System.getProperty("gsdk.host");
        int id = context.getResources().getIdentifier("firebase_host", "string", context.getPackageName());
        host = override != null && !override.isEmpty() ? override : id == 0 ? "" : context.getString(id);
    }

    /** The default app; made on the first call, then the same one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** Where the app's Firebase requests run. */
    public Executor executor() {
        return executor;
    }

    /** This install's id, made on first use and kept. */
    public synchronized String appInstanceId() {
        SharedPreferences sp = context.getSharedPreferences("com.google.firebase.stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("app_instance_id", id).apply();
        }
        return id;
    }

    /** Posts the body, with the app's package and instance id, to the Firebase server's path; the answer's JSON. */
    public JSONObject post(String path, JSONObject body) throws Exception {
        body.put("app_id", context.getPackageName());
        body.put("app_instance_id", appInstanceId());
        HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("Firebase server answered " + connection.getResponseCode());
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(answer);
        }
        return new JSONObject(answer.toString(StandardCharsets.UTF_8));
    }
}
