// Stands in for the vendor HTTP client's call: runs the interceptors, sends through okhttp, reports to the registered monitor hook.
package com.bytedance.retrofit2;

import android.util.Log;

import com.bytedance.frameworks.baselib.network.connectionclass.d;
import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.http.b;

import org.chromium.CronetDependManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

final class SsHttpCall<T> implements Call<T> {
    private final Retrofit retrofit;
    private final Method method;
    private final Object[] args;
    private final Type responseType;

    SsHttpCall(Retrofit retrofit, Method method, Object[] args, Type responseType) {
        this.retrofit = retrofit;
        this.method = method;
        this.args = args;
        this.responseType = responseType;
    }

    /**
     * This stub does not stop a second execute or enqueue on the same call. Retrofit's call throws
     * IllegalStateException once it has already run.
     */
    @Override
    public SsResponse<T> execute() throws Exception {
        return run(null);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        final ExpandCallback<T> expand = callback instanceof ExpandCallback ? (ExpandCallback<T>) callback : null;
        Retrofit.WORKER.execute(() -> {
            final SsResponse<T> response;
            try {
                response = run(expand);
                if (expand != null) expand.onAsyncResponse(this, response);
            } catch (final Throwable t) {
                retrofit.callbackExecutor.execute(() -> callback.onFailure(this, t));
                return;
            }
            retrofit.callbackExecutor.execute(() -> callback.onResponse(this, response));
        });
    }

    @SuppressWarnings("unchecked")
    private SsResponse<T> run(ExpandCallback<T> expand) throws Exception {
        b info = new b();
        info.appLevelRequestStart = System.currentTimeMillis();
        RequestBuilder builder = retrofit.requestBuilder(method, args);
        if (expand != null) expand.onAsyncPreRequest(builder);
        Request request = builder.build();
        List<Interceptor> all = new ArrayList<>(e.getInterceptors());
        all.addAll(retrofit.interceptors);
        info.beforeAllInterceptors = System.currentTimeMillis();
        SsResponse<TypedInput> response = new RealChain(all, 0, request, info).proceed(request);
        if (!response.isSuccessful()) {
            return new SsResponse<>(response.code(), null, response.errorBody());
        }
        // Codes 204 and 205 still go through convert in this stub, so a String type gets an empty
        // string. Retrofit skips conversion for those codes and returns a null body.
        T body = (T) retrofit.convert(responseType, toArray(response.body()));
        return new SsResponse<>(response.code(), body, null);
    }

    private final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;
        private final b info;

        RealChain(List<Interceptor> interceptors, int index, Request request, b info) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.info = info;
        }

        @Override
        public Request request() {
            return request;
        }

        @SuppressWarnings("unchecked")
        @Override
        public SsResponse proceed(Request next) throws Exception {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, next, info));
            }
            return send(next, info);
        }
    }

    /** The network step: okhttp, the request context's timeout, then the monitor hook with the request's record. */
    private SsResponse<TypedInput> send(Request request, b info) throws Exception {
        okhttp3.Request.Builder rb = new okhttp3.Request.Builder().url(request.getUrl()).tag(b.class, info);
        for (Header h : request.getHeaders()) rb.addHeader(h.getName(), h.getValue());
        byte[] sent = null;
        RequestBody body = null;
        if (request.getBody() != null) {
            sent = toArray(request.getBody()).getBytes();
            body = RequestBody.create(sent, MediaType.parse(request.getBody().mimeType()));
        }
        rb.method(request.getMethod(), body);
        OkHttpClient client = retrofit.client;
        Object context = request.getExtraInfo();
        info.reqContext = context;
        if (context instanceof com.bytedance.ttnet.http.e && ((com.bytedance.ttnet.http.e) context).protect_timeout > 0) {
            client = client.newBuilder().callTimeout(((com.bytedance.ttnet.http.e) context).protect_timeout, TimeUnit.MILLISECONDS).build();
        }
        info.httpClientType = 1;
        info.sentByteCount = sent == null ? 0 : sent.length;
        long start = System.currentTimeMillis();
        info.requestStart = start;
        String url = request.getUrl();
        e.i<b> hook = e.getMonitorProcessHook();
        try (Response r = client.newCall(rb.build()).execute()) {
            info.responseBack = System.currentTimeMillis();
            byte[] bytes = r.body() != null ? r.body().bytes() : new byte[0];
            long end = System.currentTimeMillis();
            info.completeReadResponse = end;
            info.requestEnd = end;
            info.totalTime = end - start;
            info.receivedByteCount = bytes.length;
            d.getInstance().addSample(bytes.length, end - start);
            TypedByteArray typed = new TypedByteArray(r.header("Content-Type"), bytes);
            log(request, r.code());
            if (hook != null) {
                try {
                    if (r.isSuccessful()) {
                        hook.monitorApiOk(end - start, start, url, r.message(), info);
                    } else {
                        hook.monitorApiError(end - start, start, url, new String(bytes, "UTF-8"), info, new IOException("HTTP " + r.code()));
                    }
                } catch (Throwable ignored) {
                }
            }
            return r.isSuccessful() ? new SsResponse<>(r.code(), typed, null) : new SsResponse<>(r.code(), null, typed);
        } catch (IOException ex) {
            long end = System.currentTimeMillis();
            info.requestEnd = end;
            info.totalTime = end - start;
            log(request, -1);
            if (hook != null) {
                try {
                    hook.monitorApiError(end - start, start, url, null, info, ex);
                } catch (Throwable ignored) {
                }
            }
            throw ex;
        }
    }

    /** Tells the registered dependency adapter the connection type the samples give, and logs the request when it asks. */
    private static void log(Request request, int code) {
        com.bytedance.ttnet.cronet.a_2 adapter = CronetDependManager.inst().getAdapter();
        if (adapter == null) return;
        switch (d.getInstance().getCurrentBandwidthQuality()) {
            case POOR: adapter.onEffectiveConnectionTypeChanged(3); break;
            case MODERATE: adapter.onEffectiveConnectionTypeChanged(4); break;
            case GOOD: case EXCELLENT: adapter.onEffectiveConnectionTypeChanged(5); break;
            default: break;
        }
        if (adapter.loggerDebug()) {
            Log.d("TTNet", request.getMethod() + " " + request.getUrl() + " -> " + code);
        }
    }

    /** okhttp network interceptor: notes the server address in the request's record. */
    static Response recordRemoteIp(okhttp3.Interceptor.Chain chain) throws IOException {
        b info = chain.request().tag(b.class);
        if (info != null && chain.connection() != null) {
            Socket socket = chain.connection().socket();
            if (socket.getInetAddress() != null) info.remoteIp = socket.getInetAddress().getHostAddress();
        }
        return chain.proceed(chain.request());
    }

    private static TypedByteArray toArray(TypedInput input) throws IOException {
        if (input instanceof TypedByteArray) return (TypedByteArray) input;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = input.in()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return new TypedByteArray(input.mimeType(), out.toByteArray());
    }
}
