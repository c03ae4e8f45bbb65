// Stands in for the captcha SDK: a verify dialog whose completed check is sent to the verify server, which then lets the device's requests through.
package com.bytedance.bdturing;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The verify server is the string resource "bdturing_host"; the system property gsdk.host, which
 * points the SDK's hosts at another server, replaces it. The dialog's verify button posts the
 * config's values, the region and the challenge code to {@code /bdturing/verify}: its answer's
 * code 0 is a passed check (onSuccess), another code a failed one (onFail with that code); a
 * dismissed dialog fails with {@link #CODE_CLOSED}, a request that can't be sent with
 * {@link #CODE_NETWORK}.
 */
public class a_2 {
    public static final int CODE_CLOSED = 2;
    public static final int CODE_NETWORK = -1;

    private static final a_2 INSTANCE = new a_2();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private c config;

    public static a_2 getInstance() {
        return INSTANCE;
    }

    public a_2 init(c config) {
        this.config = config;
        return this;
    }

    public c getConfig() {
        return config;
    }

    /** Without an activity there is nothing to show the dialog on: nothing happens. */
    public void showVerifyDialog(Activity activity, int type, b callback) {
        if (activity == null) {
            return;
        }
        c current = config;
        boolean[] answered = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Security check")
                .setMessage("Confirm to continue")
                .setPositiveButton("Verify", (d, which) -> {
                    answered[0] = true;
                    executor.execute(() -> verify(current, type, callback));
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (!answered[0]) {
                answered[0] = true;
                callback.onFail(CODE_CLOSED, null);
            }
        });
        dialog.show();
    }

    private void verify(c current, int type, b callback) {
        int code;
        JSONObject result = null;
        try {
            StringBuilder form = new StringBuilder("type=" + type + "&challenge_code=" + current.challengeCode
                    + "&region=" + current.region.name());
            for (Map.Entry<String, String> e : current.params.entrySet()) {
                form.append('&').append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8.name()));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(host(current) + "/bdturing/verify").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                result = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            code = result.optInt("code", CODE_NETWORK);
        } catch (Exception e) {
            code = CODE_NETWORK;
        }
        int finalCode = code;
        JSONObject finalResult = result;
        main.post(() -> {
            if (finalCode == 0) {
                callback.onSuccess(0, finalResult);
            } else {
                callback.onFail(finalCode, finalResult);
            }
        });
    }

    private static String host(c current) {
        String override = System.getProperty("gsdk.host");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        int id = current.context.getResources().getIdentifier("bdturing_host", "string", current.context.getPackageName());
        return id == 0 ? "" : current.context.getString(id);
    }
}
