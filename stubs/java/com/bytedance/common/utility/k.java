// Stands in for the vendor's pluggable network client: the app sets the default; a plain okhttp client serves until then.
package com.bytedance.common.utility;

import android.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class k {

    /** What a request is for; addCommonParams asks the client to add the common query parameters. */
    public static class a_2 {
        public boolean addCommonParams;
    }

    private static volatile k sDefault;
    private static final k PLAIN = new Plain();

    public static void setDefault(k client) {
        sDefault = client;
    }

    /** The client the app set, else the plain one. */
    public static k getDefault() {
        k client = sDefault;
        return client != null ? client : PLAIN;
    }

    /** A plain okhttp client that no hook or interceptor sees (the monitors and log uploads use it). */
    public static k plain() {
        return PLAIN;
    }

    public abstract String get(String url, Map<String, String> queryMap, a_2 reason) throws Exception;

    public abstract String post(String url, List<Pair<String, String>> params, Map<String, String> headers, a_2 reason) throws Exception;

    public abstract String post(String url, byte[] data, Map<String, String> headers, a_2 reason) throws Exception;

    public abstract byte[] postDataStream(String url, byte[] data, Map<String, String> headers, a_2 reason) throws Exception;

    private static final class Plain extends k {
        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

        private byte[] send(Request.Builder builder, Map<String, String> headers) throws Exception {
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getKey() != null && h.getValue() != null) builder.header(h.getKey(), h.getValue());
                }
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code() + " " + response.request().url());
                }
                return response.body() != null ? response.body().bytes() : new byte[0];
            }
        }

        @Override
        public String get(String url, Map<String, String> queryMap, a_2 reason) throws Exception {
            HttpUrl.Builder u = HttpUrl.get(withCommonParams(url, reason)).newBuilder();
            if (queryMap != null) {
                for (Map.Entry<String, String> q : queryMap.entrySet()) u.addQueryParameter(q.getKey(), q.getValue());
            }
            return new String(send(new Request.Builder().url(u.build()), null), "UTF-8");
        }

        @Override
        public String post(String url, List<Pair<String, String>> params, Map<String, String> headers, a_2 reason) throws Exception {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Pair<String, String> p : params) form.add(p.first, p.second == null ? "" : p.second);
            }
            return new String(send(new Request.Builder().url(url).post(form.build()), headers), "UTF-8");
        }

        @Override
        public String post(String url, byte[] data, Map<String, String> headers, a_2 reason) throws Exception {
            return new String(postDataStream(url, data, headers, reason), "UTF-8");
        }

        @Override
        public byte[] postDataStream(String url, byte[] data, Map<String, String> headers, a_2 reason) throws Exception {
            String type = headers != null && headers.get("Content-Type") != null ? headers.get("Content-Type") : "application/json; charset=utf-8";
            RequestBody body = RequestBody.create(data == null ? new byte[0] : data, MediaType.parse(type));
            return send(new Request.Builder().url(withCommonParams(url, reason)).post(body), headers);
        }

        private static String withCommonParams(String url, a_2 reason) {
            return reason != null && reason.addCommonParams
                    ? com.bytedance.frameworks.baselib.network.http.e.addCommonParams(url, true) : url;
        }
    }
}
