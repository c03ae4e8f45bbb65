package com.bytedance.android.pipopay.impl.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders kept on the device: the query parameters of orders whose state is not known yet, and the
 * payload of orders not consumed yet, each keyed by order id.
 */
public class OrderUtils {
    private static final String QUERY_ORDER_SP = "pipo_query_order_params";
    private static final String PAYLOAD_SP = "pipo_order_payload";

    public static void addQueryOrderParam(Context context, String productId, String orderId, String merchantId,
                                          String userId, boolean isSubscription, String extraPayload) {
        JSONObject param = new JSONObject();
        JsonUtils.add(param, "sku_id", productId);
        JsonUtils.add(param, "merchant_id", merchantId);
        JsonUtils.add(param, "user_id", userId);
        JsonUtils.add(param, "is_subscription", isSubscription);
        JsonUtils.add(param, "extra_payload", extraPayload);
        sp(context, QUERY_ORDER_SP).edit().putString(orderId, param.toString()).apply();
    }

    public static void removeQueryOrderParam(Context context, String orderId) {
        sp(context, QUERY_ORDER_SP).edit().remove(orderId).apply();
    }

    /**
     * Every stored order; an entry that no longer parses maps to null.
     */
    public static Map<String, JSONObject> getQueryOrderParams(Context context) {
        Map<String, JSONObject> params = new HashMap<>();
        for (Map.Entry<String, ?> entry : sp(context, QUERY_ORDER_SP).getAll().entrySet()) {
            params.put(entry.getKey(), parse(String.valueOf(entry.getValue())));
        }
        return params;
    }

    /**
     * Null when nothing is stored for the order.
     */
    public static JSONObject getPayload(Context context, String orderId) {
        String payload = sp(context, PAYLOAD_SP).getString(orderId, null);
        return payload == null ? null : parse(payload);
    }

    public static void removePayload(Context context, String orderId) {
        sp(context, PAYLOAD_SP).edit().remove(orderId).apply();
    }

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static JSONObject parse(String value) {
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }
}
