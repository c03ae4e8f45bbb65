/*
 * Gson-readable shape of the subscription query answer. fromJson turns any parse failure into
 * null, so callers check one value instead of catching an exception.
 */
package com.bytedance.android.pipopay.impl.net.entity;

import com.bytedance.android.pipopay.impl.util.JsonUtil;

/**
 * The subscription query's answer: data.subs_info.status names the subscription's OrderState.
 */
public class SubscriptionOrderStateResponseEntity extends ResponseEntity {
    public Data data;

    /**
     * Null when the answer doesn't parse.
     */
    public static SubscriptionOrderStateResponseEntity fromJson(String json) {
        try {
            return JsonUtil.deserialize(json, SubscriptionOrderStateResponseEntity.class);
        } catch (RuntimeException e) {
            // JsonSyntaxException and Gson's other parse failures are RuntimeExceptions, so they
            // all end here. Text such as "{}" still parses and leaves data null.
            return null;
        }
    }

    public static class Data {
        @com.google.gson.annotations.SerializedName("subs_info")
        public SubsInfo subsInfo;
    }

    public static class SubsInfo {
        public String status;
    }
}
