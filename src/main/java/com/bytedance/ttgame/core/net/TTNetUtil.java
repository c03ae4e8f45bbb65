/*
 * Prepares the vendor network layer and supplies per-request headers. init stores the context and
 * carrier, installs the adapter and monitor hook, and adds two interceptors only on its first run.
 * setAppLogInfoContext later supplies the event log's data, which the header interceptor reads on
 * each request through a volatile field. The client UUID is cached in memory and stored in private
 * preferences.
 */
package com.bytedance.ttgame.core.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.monitor.TTNetMonitorHook;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sets up the network layer: the app-info adapter (CronetDependAdapter), the monitor hook
 * (TTNetMonitorHook), the device-register timeout and the SDK's headers on every request, and the
 * event log's common parameters.
 */
public final class TTNetUtil {
    private static final String SP_NAME = "gsdk_ttnet";
    private static final String KEY_CLIENT_UUID = "client_uuid";
    private static volatile AppLogInfoContext appLogInfoContext;
    private static volatile String operator = "";
    private static volatile String clientUUID;
    /**
     * Guarded by the class lock. init may run again and reset the context, adapter and hook, but
     * the interceptors are added only the first time, so requests don't pass through them twice.
     */
    private static boolean interceptorsAdded;

    /** What the network layer reads from the event log. */
    public interface AppLogInfoContext {
        Bundle getCustomHeaders();

        String getAppsFlyerUID(Context context);

        String getAdjustDid();

        String addCommonParams(String url, boolean isApi);
    }

    private TTNetUtil() {
    }

    public static void init(Context context, String networkOperator, SdkConfig config) {
        TTService.setTTContext(context);
        // A null operator is stored as "", and the interceptor skips empty values, so no x-carrier
        // header is sent in that case.
        operator = networkOperator == null ? "" : networkOperator;
        CronetDependAdapter.inJect();
        e.setMonitorProcessHook(new TTNetMonitorHook(TTService.getTTContext()));
        synchronized (TTNetUtil.class) {
            if (!interceptorsAdded) {
                e.addInterceptor(new DeviceRegisterRequestTimeoutInterceptor());
                e.addInterceptor(HEADERS);
                interceptorsAdded = true;
            }
        }
    }

    public static void setAppLogInfoContext(AppLogInfoContext context) {
        appLogInfoContext = context;
        // The provider is the context's own addCommonParams; passing null clears it.
        e.setCommonParamsProvider(context == null ? null : context::addCommonParams);
    }

    /** null until one is set; kept on the device. */
    public static String getClientUUID() {
        // A missing stored value leaves the cache null, so each call reads preferences again;
        // before a context exists no read happens.
        if (clientUUID == null) {
            SharedPreferences sp = sp();
            clientUUID = sp == null ? null : sp.getString(KEY_CLIENT_UUID, null);
        }
        return clientUUID;
    }

    public static void setClientUUID(String uuid) {
        // Memory is updated first and apply writes in the background, so this process sees the new
        // value at once.
        clientUUID = uuid;
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(KEY_CLIENT_UUID, uuid).apply();
        }
    }

    public static String createNewUUID() {
        // Returns a fresh random UUID; it is neither cached nor stored until passed to
        // setClientUUID.
        return UUID.randomUUID().toString();
    }

    private static SharedPreferences sp() {
        Context context = TTService.getTTContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The client UUID, the carrier and the event log's custom headers and attribution ids. */
    private static final Interceptor HEADERS = new Interceptor() {
        @Override
        public SsResponse intercept(Chain chain) throws Exception {
            Request request = chain.request();
            // The header list is copied and a new Request is built, leaving the original request
            // untouched; added headers come after the request's own.
            List<Header> headers = new ArrayList<>(request.getHeaders());
            add(headers, "x-client-uuid", getClientUUID());
            add(headers, "x-carrier", operator);
            AppLogInfoContext info = appLogInfoContext;
            if (info != null) {
                Bundle custom = info.getCustomHeaders();
                if (custom != null) {
                    for (String key : custom.keySet()) {
                        Object value = custom.get(key);
                        add(headers, key, value == null ? null : value.toString());
                    }
                }
                Context context = TTService.getTTContext();
                // The AppsFlyer id is asked for only once a context is set.
                add(headers, "x-appsflyer-id", context == null ? null : info.getAppsFlyerUID(context));
                add(headers, "x-adjust-id", info.getAdjustDid());
            }
            return chain.proceed(new Request(request.getMethod(), request.getUrl(), headers, request.getBody(), request.getExtraInfo()));
        }

        private void add(List<Header> headers, String name, String value) {
            if (!TextUtils.isEmpty(value)) {
                headers.add(new Header(name, value));
            }
        }
    };
}
