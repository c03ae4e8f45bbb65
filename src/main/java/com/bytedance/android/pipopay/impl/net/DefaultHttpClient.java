/*
 * Sends each request asynchronously through one OkHttpClient shared by all instances, then posts
 * the outcome to the main looper so every callback runs on the main thread. post builds a form
 * body and get sends none; both go through send, which turns the response or the I/O failure into
 * onResponse or onFailed.
 */
package com.bytedance.android.pipopay.impl.net;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.android.pipopay.api.HttpCallback;
import com.bytedance.android.pipopay.api.PayResult2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The client used when the config gives none: okhttp, a form-encoded POST, answers on the main
 * looper. An HTTP error carries its status as both codes, no answer at all -1.
 */
public class DefaultHttpClient implements com.bytedance.android.pipopay.api.HttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is skipped, since a form field needs a non-null string.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    @Override
    public void get(String url, HttpCallback callback) {
        send(new Request.Builder().url(url).get().build(), callback);
    }

    private void send(Request request, HttpCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailed(new PayResult2(-1, -1, e.getLocalizedMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read on okhttp's thread before close, because it can no longer be
                // read once the response is closed.
                String body = response.body() == null ? null : response.body().string();
                response.close();
                mainHandler.post(() -> {
                    if (response.isSuccessful() && body != null) {
                        callback.onResponse(body);
                    } else {
                        // A 404, for example, reports code and detail code 404; a 2xx answer
                        // without a body also takes this branch.
                        callback.onFailed(new PayResult2(code, code, "response fail"));
                    }
                });
            }
        });
    }
}
