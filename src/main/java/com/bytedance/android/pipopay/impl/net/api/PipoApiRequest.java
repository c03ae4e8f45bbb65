/*
 * Defines the contract shared by the API request classes, where execute() starts the request and
 * cancel() detaches its listener, plus static helpers that build endpoint URLs. Every helper
 * except getTradeUrl takes a base URL and falls back to NetConfig.HOST when it is null or empty,
 * since TextUtils.isEmpty is true for both. For example, getQueryOrderUrl("") returns
 * NetConfig.HOST + "/pipo/inner/order/query/v1".
 */
package com.bytedance.android.pipopay.impl.net.api;

import android.text.TextUtils;

import com.bytedance.android.pipopay.impl.net.NetConfig;

/***
 * 定义 Pipo 各 API 的行为标准
 */
public interface PipoApiRequest {
    static String getTradeUrl() {
        // Takes no base URL, so it cannot be redirected the way the other endpoints can.
        return NetConfig.HOST + "/pipo/trade/v1";
    }

    static String getUploadTokenUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return NetConfig.HOST + "/pipo/inner/receipt/v1";
        } else {
            return baseUrl + "/pipo/inner/receipt/v1";
        }
    }

    static String getSubscriptionUploadTokenUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return NetConfig.HOST + "/pipo/inner/subscription/upload_token/v1";
        } else {
            return baseUrl + "/pipo/inner/subscription/upload_token/v1";
        }
    }

    static String getQueryOrderUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return NetConfig.HOST + "/pipo/inner/order/query/v1";
        } else {
            return baseUrl + "/pipo/inner/order/query/v1";
        }
    }

    static String getSubscriptionQueryOrderUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return NetConfig.HOST + "/pipo/inner/subscription/query/v1";
        } else {
            return baseUrl + "/pipo/inner/subscription/query/v1";
        }
    }

    /**
     * Starts the request; implementations report through their ResponseCallback.
     */
    void execute();

    /**
     * Implementations here null the callback rather than stopping the network call.
     */
    void cancel();
}
