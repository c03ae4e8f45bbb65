/*
 * Intercepts every request and, when its path contains device_register, attaches a fresh e object
 * with protect_timeout set to 10000 before proceeding; other requests pass through unchanged.
 */
package com.bytedance.ttgame.core.net;

import android.text.TextUtils;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.http.e;

/**
 * 修改固定path的timeout
 */
class DeviceRegisterRequestTimeoutInterceptor implements Interceptor {

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        String requestPath = request.getPath();
        if (!TextUtils.isEmpty(requestPath) && requestPath.contains("device_register")) {
            e requestExtr = new e();
            requestExtr.protect_timeout = 10000;
            request.setExtraInfo(requestExtr);
        }
        return chain.proceed(request);
    }
}
