/*
 * Records the uptime at beginMonitorGooglePay. On one of the three outcomes it logs the product
 * and order ids, status, error code, message and elapsed milliseconds through
 * IMainInternalService.monitorCommonLog. Calling an outcome without begin leaves begin at 0, so
 * the duration becomes the whole uptime.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONObject;

/**
 * Times a store payment and sends its outcome (0 success, 1 failure, 2 cancel) to the SDK monitor
 * ("gsdk_pay_google").
 */
public class GooglePayMonitor {
    private final String productId;
    private final String orderId;
    private long begin;

    public GooglePayMonitor(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public void beginMonitorGooglePay() {
        begin = SystemClock.uptimeMillis();
    }

    public void monitorGooglePaySuccess() {
        send(0, 0, "");
    }

    public void monitorGooglePayCancel() {
        // A cancel logs error code 0 with the message "cancel", so only the status tells it apart
        // from success.
        send(2, 0, "cancel");
    }

    public void monitorGooglePayFail(int code, String message) {
        send(1, code, message);
    }

    /**
     * Exceptions while building or sending the log are swallowed. For example, a failure with code
     * 7 after 3000 ms logs status 1, error_code 7 and duration 3000.
     */
    private void send(int status, int code, String message) {
        try {
            JSONObject log = new JSONObject().put("product_id", productId).put("order_id", orderId)
                    .put("status", status).put("error_code", code).put("error_msg", message)
                    .put("duration", SystemClock.uptimeMillis() - begin);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorCommonLog("gsdk_pay_google", log);
        } catch (Exception ignored) {
        }
    }
}
