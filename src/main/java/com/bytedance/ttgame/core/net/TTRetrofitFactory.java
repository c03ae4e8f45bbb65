/*
 * Builds Retrofit clients that send every call through one shared header interceptor and return
 * results through a LiveData call adapter. init only writes volatile statics, and the interceptor
 * reads them on each request. So calling init after create still changes the headers of later
 * requests on clients already built. Before init, requests carry an empty package and version and
 * no environment header.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.main.internal.net.LiveDataCallAdapterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SDK's HTTP clients. Every request carries the app's package and version; with the
 * test environment (BOE) open, also the environment header that routes it there.
 */
public final class TTRetrofitFactory {
    private static volatile String packageName = "";
    private static volatile String versionCode = "";
    private static volatile boolean boeOpen;
    private static volatile String boeHeader = "prod";

    private TTRetrofitFactory() {
    }

    public static void init(String packageName, String versionCode, boolean boeOpen, String boeHeader) {
        // Null becomes an empty string, so the interceptor never builds a header with a null
        // value.
        TTRetrofitFactory.packageName = packageName == null ? "" : packageName;
        TTRetrofitFactory.versionCode = versionCode == null ? "" : versionCode;
        TTRetrofitFactory.boeOpen = boeOpen;
        TTRetrofitFactory.boeHeader = boeHeader == null ? "prod" : boeHeader;
    }

    public static Retrofit create(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).addInterceptor(HEADERS).addCallAdapterFactory(new LiveDataCallAdapterFactory()).build();
    }

    private static final Interceptor HEADERS = new Interceptor() {
        @Override
        public SsResponse intercept(Chain chain) throws Exception {
            Request request = chain.request();
            // The headers are copied, so the incoming request's list is left as it was. These
            // headers are appended after any already set, even when one of the same name exists.
            List<Header> headers = new ArrayList<>(request.getHeaders());
            headers.add(new Header("x-gsdk-package", packageName));
            headers.add(new Header("x-gsdk-version-code", versionCode));
            if (boeOpen) {
                headers.add(new Header("X-TT-ENV", boeHeader));
            }
            return chain.proceed(new Request(request.getMethod(), request.getUrl(), headers, request.getBody(), request.getExtraInfo()));
        }
    };
}
