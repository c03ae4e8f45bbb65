/*
 * Exposes the vendor HTTP client as the INetworkClient that other modules use, and adds extra
 * query parameters to URLs. Each client method builds a Call from LogApi and runs it synchronously
 * through send. It then returns the body bytes or decodes them as UTF-8. Failures surface as
 * unchecked exceptions.
 */
package com.bytedance.ttgame.core.net;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network clients over the vendor HTTP client, so the event log's and push's requests go through
 * the same interceptors and monitor as the SDK's own.
 */
public class NetService implements INetService {

    interface LogApi {
        @GET
        Call<TypedInput> get(@Url String url, @QueryMap Map<String, String> query);

        @FormUrlEncoded
        @POST
        Call<TypedInput> post(@Url String url, @FieldMap Map<String, String> form, @HeaderList List<Header> headers);

        @POST
        Call<TypedInput> post(@Url String url, @Body TypedInput body, @HeaderList List<Header> headers, @AddCommonParam boolean addCommonParams);
    }

    @Override
    public INetworkClient newTTLogNetworkClient(Context context) {
        // The factory is built with an empty base URL, so every LogApi method takes the full URL
        // through @Url.
        final LogApi api = TTRetrofitFactory.create("").create(LogApi.class);
        return new INetworkClient() {
            @Override
            public String get(String url, Map<String, String> queryMap) {
                return text(send(api.get(url, queryMap)));
            }

            @Override
            public String post(String url, List<Pair<String, String>> form, Map<String, String> headers) {
                // Form pairs go into a HashMap, so a repeated name keeps its last value and field
                // order is not kept.
                Map<String, String> fields = new HashMap<>();
                if (form != null) {
                    for (Pair<String, String> pair : form) {
                        fields.put(pair.first, pair.second);
                    }
                }
                return text(send(api.post(url, fields, headers(headers))));
            }

            @Override
            public String post(String url, byte[] body, Map<String, String> headers) {
                // The byte-body String post always passes false for addCommonParams; only
                // postDataStream lets the caller choose.
                return text(send(api.post(url, typed(body, headers), headers(headers), false)));
            }

            @Override
            public byte[] postDataStream(String url, byte[] body, Map<String, String> headers, boolean addCommonParams) {
                return send(api.post(url, typed(body, headers), headers(headers), addCommonParams));
            }
        };
    }

    @Override
    public String addCommonParams(String url, boolean isApi, Map<String, String> extraParams) {
        String withParams = e.addCommonParams(url, isApi);
        if (extraParams == null || extraParams.isEmpty()) {
            return withParams;
        }
        // Extras are appended as encoded query parameters after those already in the URL returned
        // by e.addCommonParams.
        Uri.Builder builder = Uri.parse(withParams).buildUpon();
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static TypedInput typed(byte[] body, Map<String, String> headers) {
        // The lookup is case-sensitive, so only a header named exactly "Content-Type" sets the
        // body type; a null body is sent as zero bytes.
        String type = headers == null ? null : headers.get("Content-Type");
        return new TypedByteArray(type == null ? "application/octet-stream" : type, body == null ? new byte[0] : body);
    }

    private static List<Header> headers(Map<String, String> headers) {
        List<Header> list = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                list.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
        return list;
    }

    /** The response body; a failed request throws. */
    private static byte[] send(Call<TypedInput> call) {
        try {
            SsResponse<TypedInput> response = call.execute();
            // Any unsuccessful status or missing body becomes an IOException "HTTP <code>", for
            // example "HTTP 404", which the catch below wraps.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            // A body of another TypedInput type throws ClassCastException, which passes through
            // unchanged as a RuntimeException.
            return ((TypedByteArray) response.body()).getBytes();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions are wrapped so that callers of the INetworkClient methods see
            // only unchecked exceptions. The cause is kept for MonitorNetUtils to walk.
            throw new IllegalStateException(e);
        }
    }

    private static String text(byte[] body) {
        // The body is decoded as UTF-8 whatever charset the response declares.
        return new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }
}
