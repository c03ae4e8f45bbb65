/*
 * Sends GET and POST requests through a generated HTTP service interface. Each request turns the
 * URL into a pair whose first part builds the service and whose second is the path, and converts
 * the Object-valued query and header maps with toString. A request id of -1 runs the call on the
 * calling thread and returns the body bytes or the string "Exception occurred". Any other id
 * enqueues the call, returns 0 at once and later reports the outcome by id through
 * HttpCallbackBridge.
 */
package com.bytedance.gameprotect;

import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.util.p;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.ExpandCallback;
import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.utils.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpNetworkUtils {
    public static Object requestGet(long requestId, String url, Map<String, Object> getArgs, Map<String, Object> headersMap) {
        // Null maps become empty ones, so the converters never see null. A null entry value still
        // throws inside toStringValues and ends in the catch below.
        if (getArgs == null)
            getArgs = new HashMap<>();
        if (headersMap == null)
            headersMap = new HashMap<>();
        try {
            Pair<String, String> urlIdPair = p.parseUrlWithValueList(url, null);
            String domain = urlIdPair.first;
            String path = urlIdPair.second;
            IHttpNetworkApi api = d.createSsService(domain, IHttpNetworkApi.class);
            Call<TypedInput> call = api.doGet(path, toStringValues(getArgs), toHeaderList(headersMap), false);
            // The return type is Object because three kinds of result leave here: Integer 0 for
            // queued calls, byte[] for a successful synchronous body, and the failure string.
            if (requestId != -1) {
                call.enqueue(new ResponseCallback(requestId));
                return 0;
            }
            SsResponse<TypedInput> ssResponse = call.execute();
            if (ssResponse.isSuccessful()) {
                return readBytes(ssResponse.body());
            } else {
                // An unsuccessful synchronous response gives the same string as a thrown
                // exception, so the caller cannot tell them apart or see the status code.
                return "Exception occurred";
            }
        } catch (Exception ignored) {
            return "Exception occurred";
        }
    }

    public static Object requestPost(long requestId, String url, byte[] body, Map<String, Object> getArgs, Map<String, Object> headersMap) {
        if (getArgs == null)
            getArgs = new HashMap<>();
        if (headersMap == null)
            headersMap = new HashMap<>();
        try {
            Pair<String, String> urlIdPair = p.parseUrlWithValueList(url, null);
            String domain = urlIdPair.first;
            String path = urlIdPair.second;
            IHttpNetworkApi api = d.createSsService(domain, IHttpNetworkApi.class);
            // The byte array is wrapped as the raw request body with an octet-stream MIME type.
            TypedByteArray body2 = new TypedByteArray("application/octet-stream", body);
            Call<TypedInput> call = api.doPost(path, body2, toStringValues(getArgs), toHeaderList(headersMap), false);
            if (requestId != -1) {
                call.enqueue(new ResponseCallback(requestId));
                return 0;
            }
            SsResponse<TypedInput> ssResponse = call.execute();
            if (ssResponse.isSuccessful()) {
                return readBytes(ssResponse.body());
            } else {
                return "Exception occurred";
            }
        } catch (Exception ignored) {
            return "Exception occurred";
        }
    }

    interface IHttpNetworkApi {
        @GET
        Call<TypedInput> doGet(@Url String url, @QueryMap(encode = true) Map<String, String> params,
                               @HeaderList List<Header> headers, @AddCommonParam boolean commonParams);

        @POST
        Call<TypedInput> doPost(@Url String url, @Body TypedByteArray body, @QueryMap(encode = true) Map<String, String> params,
                                @HeaderList List<Header> headers, @AddCommonParam boolean commonParams);
    }

    /**
     * Reports async results back to the caller by request id. Only onAsyncResponse and onFailure
     * report anything; the other two hooks do nothing.
     */
    static class ResponseCallback implements ExpandCallback<TypedInput> {
        private long requestId;

        ResponseCallback(long requestId) {
            this.requestId = requestId;
        }


        @Override
        public void onResponse(Call<TypedInput> call, SsResponse<TypedInput> response) {

        }

        @Override
        public void onAsyncResponse(Call<TypedInput> call, SsResponse<TypedInput> response) {
            byte[] returnBytes = null;
            try {
                if (response.isSuccessful()) {
                    returnBytes = readBytes(response.body());
                } else {
                    // An unsuccessful response still reports its error body, so the receiver must
                    // check the code string to tell success from failure.
                    returnBytes = readBytes(response.errorBody());
                }
            } catch (IOException ignored) {
            }
            // Runs even when reading the body failed; in that case the bytes passed are null, but
            // the status code is still sent.
            HttpCallbackBridge.onHttpResponse(requestId, String.valueOf(response.code()), returnBytes);
        }


        @Override
        public void onAsyncPreRequest(RequestBuilder requestBuilder) {

        }

        @Override
        public void onFailure(Call<TypedInput> call, Throwable t) {
            // Only the throwable's message is passed, and it may be null.
            HttpCallbackBridge.onHttpFailure(requestId, t.getMessage());
        }
    }

    private static Map<String, String> toStringValues(Map<String, Object> getArgs) {
        Map<String, String> queryMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : getArgs.entrySet()) {
            queryMap.put(entry.getKey(), entry.getValue().toString());
        }
        return queryMap;
    }

    private static List<Header> toHeaderList(Map<String, Object> headersMap) {
        if (headersMap == null)
            return new ArrayList<>();
        List<Header> headers = new ArrayList<>(headersMap.size());
        for (Map.Entry<String, Object> entry : headersMap.entrySet()) {
            headers.add(new Header(entry.getKey(), entry.getValue().toString()));
        }
        return headers;
    }

    /**
     * Copies the whole stream into memory in 4 KB chunks until read returns 0 or -1. The input
     * stream is closed in the finally block even if reading throws.
     */
    private static byte[] readBytes(TypedInput typedInput) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = typedInput.in();
        try {
            byte[] tmp = new byte[1024 * 4];
            int len;
            while ((len = is.read(tmp)) > 0) {
                baos.write(tmp, 0, len);
            }
            baos.flush();
            baos.close();
        } finally {
            is.close();
        }
        return baos.toByteArray();
    }
}
