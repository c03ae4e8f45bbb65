package com.bytedance.android.pipopay.impl.net.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The trade's answer: the server's own order id for the request, the product it sells and the
 * host that serves the order's later calls (empty: NetConfig.HOST).
 */
public class CreateOrderResponseEntity extends ResponseEntity {
    public Data data;

    public static class Data {
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("product_id")
        public String productId;
        public String host;
    }
}
