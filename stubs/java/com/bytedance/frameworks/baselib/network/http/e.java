// Stands in for the vendor network framework's shared settings: the monitor hook, the interceptors and the common parameters that every request made through the HTTP client stand-in uses.
package com.bytedance.frameworks.baselib.network.http;

import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.cronet.a_2;
import com.bytedance.ttnet.http.b;

import org.chromium.CronetAppProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

public class e {

    /** Told the outcome of every request: durations and times in ms, the request's record in requestInfo. */
    public interface i<T> {
        void monitorApiOk(long duration, long sendTime, String url, String message, T requestInfo);

        void monitorApiError(long duration, long sendTime, String url, String resultJson, T requestInfo, Throwable throwable);
    }

    /** Adds the common query parameters (device id, aid, ...) to a URL. */
    public interface CommonParamsProvider {
        String addCommonParams(String url, boolean isApi);
    }

    private static volatile i<b> monitorProcessHook;
    private static volatile CommonParamsProvider commonParamsProvider;
    private static final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public static void setMonitorProcessHook(i<b> hook) {
        monitorProcessHook = hook;
    }

    public static i<b> getMonitorProcessHook() {
        return monitorProcessHook;
    }

    /** Interceptors every request runs through, before those of its Retrofit. */
    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) interceptors.add(interceptor);
    }

    public static List<Interceptor> getInterceptors() {
        return new ArrayList<>(interceptors);
    }

    public static void setCommonParamsProvider(CommonParamsProvider provider) {
        commonParamsProvider = provider;
    }

    /**
     * The URL with the common parameters from the provider; without one, from the app-info adapter
     * registered with CronetAppProviderManager; without either, the URL as it was.
     */
    public static String addCommonParams(String url, boolean isApi) {
        CommonParamsProvider provider = commonParamsProvider;
        if (url == null) return null;
        if (provider != null) {
            String withParams = provider.addCommonParams(url, isApi);
            return withParams != null ? withParams : url;
        }
        a_2 app = CronetAppProviderManager.inst().getAdapter();
        if (app == null) return url;
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) return url;
        HttpUrl.Builder u = parsed.newBuilder();
        String[][] params = {{"device_id", app.getDeviceId()}, {"iid", app.getIId()}, {"aid", app.getAppId()},
                {"app_name", app.getAppName()}, {"channel", app.getChannel()}, {"version_code", app.getVersionCode()},
                {"version_name", app.getVersionName()}, {"update_version_code", app.getUpdateVersionCode()},
                {"manifest_version_code", app.getManifestVersionCode()}, {"device_platform", "android"}};
        for (String[] p : params) {
            if (p[1] != null && parsed.queryParameter(p[0]) == null) u.addQueryParameter(p[0], p[1]);
        }
        return u.build().toString();
    }
}
