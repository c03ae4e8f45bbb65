/*
 * Times consuming a purchased product and records it as pipo_consume_product with only the shared
 * order fields.
 */
package com.bytedance.android.pipopay.impl.monitor;

import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;

import org.json.JSONObject;

public class ConsumeProductMonitor extends PayMonitor {
    public ConsumeProductMonitor(String productId, String orderId, PayType payType, boolean isSubscription) {
        super(productId, orderId, isSubscription, payType);
    }

    public void beginMonitorConsumeProduct() {
        begin();
    }

    /**
     * Must follow beginMonitorConsumeProduct, or the duration is recorded as -1.
     */
    public void endMonitorConsumeProduct(boolean success, PayResult2 result) {
        end("pipo_consume_product", success, result, new JSONObject());
    }
}
