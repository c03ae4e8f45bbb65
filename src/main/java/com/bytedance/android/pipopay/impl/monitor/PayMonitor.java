/*
 * Base of the step monitors: a subclass calls begin when its step starts and end with its service
 * name and its own category keys; end adds the shared order fields and the elapsed time before
 * handing the event to PipoMonitorHolder.
 */
package com.bytedance.android.pipopay.impl.monitor;

import android.os.SystemClock;

import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.impl.util.JsonUtils;

import org.json.JSONObject;

/**
 * Times one step of an order and reports it, with the order's ids and the step's result, to the
 * monitor of the config.
 */
public class PayMonitor {
    protected final String productId;
    protected final String orderId;
    protected final boolean isSubscription;
    protected final PayType payType;
    /**
     * Zero until begin runs; end reads zero as never begun.
     */
    private long beginTime;

    public PayMonitor(String productId, String orderId, boolean isSubscription, PayType payType) {
        this.productId = productId;
        this.orderId = orderId;
        this.isSubscription = isSubscription;
        this.payType = payType;
    }

    protected void begin() {
        // uptimeMillis counts from boot and does not jump when the wall clock is changed, so the
        // difference is a real elapsed time.
        beginTime = SystemClock.uptimeMillis();
    }

    /**
     * The given category is written into and sent as is, so each caller passes a fresh object.
     */
    protected void end(String service, boolean success, PayResult2 result, JSONObject category) {
        JsonUtils.add(category, "product_id", productId);
        JsonUtils.add(category, "order_id", orderId);
        JsonUtils.add(category, "is_subscription", isSubscription);
        JsonUtils.add(category, "pay_type", payType == null ? "unknown" : payType.name());
        JsonUtils.add(category, "result", success ? "success" : "failed");
        if (result != null) {
            JsonUtils.add(category, "result_code", result.getCode());
            JsonUtils.add(category, "result_detail_code", result.getDetailCode());
            JsonUtils.add(category, "result_message", result.getMessage());
        }
        JSONObject metric = new JSONObject();
        // Begun at 1000 and ended at 1350 gives 350; never begun gives -1.
        JsonUtils.add(metric, "duration", beginTime == 0 ? -1 : SystemClock.uptimeMillis() - beginTime);
        PipoMonitorHolder.monitorEvent(service, category, metric, null);
    }
}
