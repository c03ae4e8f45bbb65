/*
 * Routes API traffic to whichever client was set, DefaultHttpClient until setPipoHttpClient
 * replaces it; the static fields are volatile so a change is seen by later calls on any thread.
 */
package com.bytedance.android.pipopay.impl.net;

import com.bytedance.android.pipopay.api.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the API calls through the config's client; a device id set here goes with every POST as
 * "did".
 */
public class HttpClient {
    private static volatile com.bytedance.android.pipopay.api.HttpClient pipoHttpClient = new DefaultHttpClient();
    private static volatile String did;

    public static void setPipoHttpClient(com.bytedance.android.pipopay.api.HttpClient client) {
        pipoHttpClient = client;
    }

    public static void setDid(String deviceId) {
        did = deviceId;
    }

    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        // Copied so the caller's map is left as is; a did already in params wins over the stored
        // one, and get sends no did.
        Map<String, String> all = new HashMap<>(params);
        if (did != null && !all.containsKey("did")) {
            all.put("did", did);
        }
        pipoHttpClient.post(url, all, callback);
    }

    public static void get(String url, HttpCallback callback) {
        pipoHttpClient.get(url, callback);
    }
}
