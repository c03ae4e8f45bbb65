/*
 * Times the create-order step and records it as pipo_create_order, adding when the whole pay
 * started so the step can be placed within the pay.
 */
package com.bytedance.android.pipopay.impl.monitor;

import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.impl.util.JsonUtils;

import org.json.JSONObject;

public class CreateOrderMonitor2 extends PayMonitor {
    private final long startPayTimeStamp;

    public CreateOrderMonitor2(String productId, String orderId, boolean isSubscription, PayType payType, long startPayTimeStamp) {
        super(productId, orderId, isSubscription, payType);
        this.startPayTimeStamp = startPayTimeStamp;
    }

    public void beginMonitorCreateOrder() {
        begin();
    }

    public void endMonitorCreateOrder(boolean success, PayResult2 result) {
        JSONObject category = new JSONObject();
        // The start timestamp is fixed at construction, while the duration spans only
        // beginMonitorCreateOrder to this call.
        JsonUtils.add(category, "start_pay_timestamp", startPayTimeStamp);
        end("pipo_create_order", success, result, category);
    }
}
