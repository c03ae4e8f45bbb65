/*
 * Times one order query and records it as pipo_query_order, adding the order state the caller
 * passes as a number beside the shared fields and duration.
 */
package com.bytedance.android.pipopay.impl.monitor;

import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.impl.util.JsonUtils;

import org.json.JSONObject;

public class QueryMonitor extends PayMonitor {
    public QueryMonitor(String productId, String orderId, boolean isSubscription, PayType payType) {
        super(productId, orderId, isSubscription, payType);
    }

    public void beginMonitorQueryOrder() {
        begin();
    }

    /**
     * success and orderState are recorded independently; nothing here checks one against the
     * other.
     */
    public void endMonitorQueryOrder(boolean success, int orderState, PayResult2 result) {
        JSONObject category = new JSONObject();
        JsonUtils.add(category, "order_state", orderState);
        end("pipo_query_order", success, result, category);
    }
}
