/*
 * Each public method names one step of a purchase and funnels into send. send adds product_id to
 * the caller's params and logs them under that step's event name through IMainInternalService.
 */
package com.bytedance.ttgame.channel.event;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import org.json.JSONObject;

/**
 * The pay flow's events, sent through the SDK's event log: each carries the given fields plus the
 * product id.
 */
public class PayLogEventUtils {

    public static void payCall(RocketPayInfo info, JSONObject params) {
        send("gsdk_pay_call", info, params);
    }

    public static void payStartCreateOrder(RocketPayInfo info, JSONObject params) {
        send("gsdk_pay_create_order_start", info, params);
    }

    public static void payCreateOrder(RocketPayInfo info, JSONObject params) {
        send("gsdk_pay_create_order", info, params);
    }

    public static void payCreateOrderFail(RocketPayInfo info, JSONObject params) {
        send("gsdk_pay_create_order_fail", info, params);
    }

    public static void payStart(RocketPayInfo info, JSONObject params) {
        send("gsdk_pay_start", info, params);
    }

    public static void paySuccess(RocketPayInfo info, JSONObject params) {
        send("gsdk_pay_success", info, params);
    }

    public static void payFailed(RocketPayInfo info, JSONObject params) {
        send("gsdk_pay_fail", info, params);
    }

    private static void send(String event, RocketPayInfo info, JSONObject params) {
        try {
            // This writes into the caller's JSONObject, so a params object reused across steps
            // keeps the product_id. A null info gives the empty string. A null params throws
            // inside the try, the catch swallows it, and sendLog then receives null.
            params.put("product_id", info == null ? "" : info.getProductId());
        } catch (Exception ignored) {
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(event, params);
    }
}
