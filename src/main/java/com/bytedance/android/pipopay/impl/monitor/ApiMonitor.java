/*
 * Times one API call and records it as "pipo_api_" plus the API name, so "create_order" becomes
 * pipo_api_create_order.
 */
package com.bytedance.android.pipopay.impl.monitor;

import com.bytedance.android.pipopay.api.PayResult2;

import org.json.JSONObject;

public class ApiMonitor extends PayMonitor {
    private final String api;

    /**
     * Takes orderId before productId, the reverse of PayMonitor's constructor; no subscription
     * flag or pay type is kept.
     */
    public ApiMonitor(String api, String orderId, String productId) {
        super(productId, orderId, false, null);
        this.api = api;
    }

    public void beginApiMonitor() {
        begin();
    }

    public void endApiMonitor(boolean success, PayResult2 result) {
        end("pipo_api_" + api, success, result, new JSONObject());
    }
}
