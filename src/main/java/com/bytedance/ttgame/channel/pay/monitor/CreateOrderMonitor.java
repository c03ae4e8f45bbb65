/*
 * beginMonitorCreateOrder must be called before either outcome method, because the duration is the
 * uptime elapsed since then. Without it, begin stays 0 and the duration becomes the device's whole
 * uptime. The logged status is 0 only when the code is 0, and 1 for any other code.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONObject;

/**
 * Times an order creation and sends its outcome to the SDK monitor ("gsdk_pay_create_order").
 */
public class CreateOrderMonitor {
    private final String productId;
    private final String sdkOpenId;
    private long begin;

    public CreateOrderMonitor(String productId, String sdkOpenId) {
        this.productId = productId;
        this.sdkOpenId = sdkOpenId;
    }

    public void beginMonitorCreateOrder() {
        begin = SystemClock.uptimeMillis();
    }

    public void monitorCreateOrderSuccess() {
        send(0, "");
    }

    public void monitorCreateOrderFail(int code, String message) {
        send(code, message);
    }

    /**
     * Any JSON or lookup exception is swallowed, so monitoring can't break the order flow. For
     * example, a failure with CREATE_ORDER_FAILED (-397000) after 1200 ms logs status 1,
     * error_code -397000 and duration 1200.
     */
    private void send(int code, String message) {
        try {
            JSONObject log = new JSONObject().put("product_id", productId).put("sdk_open_id", sdkOpenId)
                    .put("status", code == 0 ? 0 : 1).put("error_code", code).put("error_msg", message)
                    .put("duration", SystemClock.uptimeMillis() - begin);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorCommonLog("gsdk_pay_create_order", log);
        } catch (Exception ignored) {
        }
    }
}
