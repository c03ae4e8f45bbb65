package com.bytedance.android.pipopay.impl.util;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload a billing flow carries to Google and back: a JSON object with the order's user_id,
 * order_id and merchant_id, and optionally its host and extra_payload.
 */
public class PayloadParser {

    public static String buildPayload(String userId, String orderId, String merchantId, String host, String extraPayload) {
        JSONObject payload = new JSONObject();
        JsonUtils.add(payload, "user_id", userId);
        JsonUtils.add(payload, "order_id", orderId);
        JsonUtils.add(payload, "merchant_id", merchantId);
        JsonUtils.add(payload, "host", host);
        JsonUtils.add(payload, "extra_payload", extraPayload);
        return payload.toString();
    }

    /**
     * (userId, (orderId, merchantId)), each "" when absent; null when the payload is empty or no
     * JSON object.
     */
    public static Pair<String, Pair<String, String>> parsePayload(String payload) {
        JSONObject json = toJson(payload);
        if (json == null) {
            return null;
        }
        return new Pair<>(json.optString("user_id"),
                new Pair<>(json.optString("order_id"), json.optString("merchant_id")));
    }

    /**
     * One field of the payload, "" when absent or when the payload doesn't parse.
     */
    public static String optField(String payload, String key) {
        JSONObject json = toJson(payload);
        return json == null ? "" : json.optString(key);
    }

    private static JSONObject toJson(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            return new JSONObject(payload);
        } catch (JSONException e) {
            return null;
        }
    }
}
