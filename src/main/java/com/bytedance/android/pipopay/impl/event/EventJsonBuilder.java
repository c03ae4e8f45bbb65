/*
 * Flattens payment objects into JSONObjects that serve as event parameters: the billing library's
 * Purchase, purchase callback info, pay requests, pay results and consume results. Each builder
 * writes a fixed set of keys. When its input is null it writes "unknown" strings instead, or -1L
 * for numeric states and codes, so a null input still yields the same keys. Overloads that take a
 * JSONObject add into it, which lets callers chain several builders into one parameter object.
 */
package com.bytedance.android.pipopay.impl.event;

import com.android.billingclient.api.Purchase;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.util.JsonUtils;

import org.json.JSONObject;

/**
 * Json builder
 */
public class EventJsonBuilder {

    /**
     * Starts from a fresh object; use the two-argument form to merge purchase fields into an
     * existing event object.
     */
    public static JSONObject buildPayPurchaseJson(GoogleCallbackInfo googleCallbackInfo) {
        return buildPayPurchaseJson(new JSONObject(), googleCallbackInfo);
    }

    public static JSONObject buildPayPurchaseJson(JSONObject json, GoogleCallbackInfo googleCallbackInfo) {
        // A null target is replaced rather than rejected, so callers can pass the result of
        // another builder without checking it.
        if (json == null) json = new JSONObject();
        if (googleCallbackInfo != null) {
            // Every purchase key carries the purchase_ prefix, so none collides with the request
            // keys such as request_id when both are merged into one object, as in the
            // failed-cancel event.
            JsonUtils.add(json, "purchase_gp_order_id", googleCallbackInfo.getGpOrderId());
            JsonUtils.add(json, "purchase_self_order_id", googleCallbackInfo.getSelfOrderId());
            JsonUtils.add(json, "purchase_token", googleCallbackInfo.getPurchaseToken());
            JsonUtils.add(json, "purchase_signature", googleCallbackInfo.getSignature());
            JsonUtils.add(json, "purchase_sku_id", googleCallbackInfo.getSku());
            JsonUtils.add(json, "purchase_state", googleCallbackInfo.getPurchaseState());
        } else {
            JsonUtils.add(json, "purchase_gp_order_id", "unknown");
            JsonUtils.add(json, "purchase_self_order_id", "unknown");
            JsonUtils.add(json, "purchase_token", "unknown");
            JsonUtils.add(json, "purchase_signature", "unknown");
            JsonUtils.add(json, "purchase_sku_id", "unknown");
            // The -1L placeholder keeps purchase_state numeric, unlike the string placeholders
            // above it.
            JsonUtils.add(json, "purchase_state", -1L);
        }
        return json;
    }

    /**
     * Unlike buildPayPurchaseJson, this reads the billing library's Purchase directly. It adds the
     * raw original_json, has no self order id and always allocates a new object.
     */
    public static JSONObject buildPurchaseJson(Purchase purchase) {
        JSONObject json = new JSONObject();
        if (purchase != null) {
            JsonUtils.add(json, "purchase_gp_order_id", purchase.getOrderId());
            JsonUtils.add(json, "purchase_token", purchase.getPurchaseToken());
            JsonUtils.add(json, "original_json", purchase.getOriginalJson());
            JsonUtils.add(json, "purchase_signature", purchase.getSignature());
            JsonUtils.add(json, "purchase_sku_id", purchase.getSku());
            JsonUtils.add(json, "purchase_state", purchase.getPurchaseState());
        } else {
            JsonUtils.add(json, "purchase_gp_order_id", "unknown");
            JsonUtils.add(json, "purchase_token", "unknown");
            JsonUtils.add(json, "original_json", "unknown");
            JsonUtils.add(json, "purchase_signature", "unknown");
            JsonUtils.add(json, "purchase_sku_id", "unknown");
            JsonUtils.add(json, "purchase_state", -1L);
        }
        return json;
    }

     public static JSONObject buildPipoResultJson(PayResult2 payResult2) {
        return buildPipoResultJson(new JSONObject(), payResult2);
     }
    /**
     * Both this method and buildPayRequestJson write the pay_type key, so when the two are
     * chained, pay_type is written twice into the same object.
     */
    public static JSONObject buildPipoResultJson(JSONObject json, PayResult2 payResult2) {
        if (json == null) json = new JSONObject();
        if (payResult2 != null) {
            JsonUtils.add(json, "result_code", payResult2.getCode());
            JsonUtils.add(json, "result_detail_code", payResult2.getDetailCode());
            JsonUtils.add(json, "result_message", payResult2.getMessage());
            JsonUtils.add(json, "pay_type", payResult2.getPayType().name());
        } else {
            // Every placeholder here is a string, including result_code, whereas
            // buildPayResultJson uses -1L for its code.
            JsonUtils.add(json, "result_code", "unknown");
            JsonUtils.add(json, "result_detail_code", "unknown");
            JsonUtils.add(json, "result_message", "unknown");
            JsonUtils.add(json, "pay_type", "unknown");
        }
        return json;
    }

    /**
     * Pay type, pipo request and purchase are each null-checked separately. A request with only
     * some of its parts filled in therefore still yields every key, with "unknown" for the missing
     * parts.
     */
    public static JSONObject buildPayRequestJson(PayRequest payRequest) {
        JSONObject json = new JSONObject();
        if (payRequest != null) {
            JsonUtils.add(json, "request_id", payRequest.getOrderId());
            JsonUtils.add(json, "product_id", payRequest.getProductId());
            if (payRequest.getPayType() != null) {
                JsonUtils.add(json, "pay_type", payRequest.getPayType().name());
            } else {
                JsonUtils.add(json, "pay_type", "unknown");
            }
            if (payRequest.getPipoRequest() != null) {
                JsonUtils.add(json, "merchant_id", payRequest.getPipoRequest().getMerchantId());
                JsonUtils.add(json, "user_id", payRequest.getPipoRequest().getMerchantUserId());
            } else {
                JsonUtils.add(json, "merchant_id", "unknown");
                JsonUtils.add(json, "user_id", "unknown");
            }
            GoogleCallbackInfo googleCallbackInfo = payRequest.getPurchase();
            if (googleCallbackInfo == null) {
                JsonUtils.add(json, "purchase", "unknown");
            } else {
                // The purchase is stored as one JSON text value rather than a nested object, e.g.
                // "{\"purchase_gp_order_id\":...}".
                JsonUtils.add(json, "purchase", buildPayPurchaseJson(googleCallbackInfo).toString());
            }
        } else {
            JsonUtils.add(json, "request_id", "unknown");
            JsonUtils.add(json, "product_id", "unknown");
            JsonUtils.add(json, "pay_type", "unknown");
            JsonUtils.add(json, "merchant_id", "unknown");
            JsonUtils.add(json, "user_id", "unknown");
            JsonUtils.add(json, "purchase", "unknown");
        }
        return json;
    }

    /**
     * Reads a ConsumeResult and produces result_code and result_message, or -1L and "unknown" when
     * the input is null.
     */
    public static JSONObject buildPayResultJson(ConsumeResult consumeResult) {
        JSONObject json = new JSONObject();
        if (consumeResult != null) {
            JsonUtils.add(json, "result_code", consumeResult.getResultCode());
            JsonUtils.add(json, "result_message", consumeResult.getResultMessage());
        } else {
            JsonUtils.add(json, "result_code", -1L);
            JsonUtils.add(json, "result_message", "unknown");
        }
        return json;
    }

}
