package com.bytedance.ttgame.module.pay.api;

import com.google.gson.annotations.SerializedName;

/**
 * The game server's answer to an order: code 0 with the pay info the pay service needs, or the
 * reason the order was refused.
 */
public class OrderResponse {
    public int code;
    @SerializedName("message")
    public String msg;
    @SerializedName("data")
    public PayInfo payInfo;

    public OrderResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public OrderResponse setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    /** The order as the server signed it for the pay service. */
    public static class PayInfo {
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("product_id")
        public String productId;
        @SerializedName("merchant_id")
        public String merchantId;
        @SerializedName("biz_content")
        public String bizContent;
        public String sign;
        public long timestamp;
        /** In hundredths of the currency unit. */
        public int price;
        public boolean subscription;
        /** The server's risk check refused the order. */
        @SerializedName("shark_block")
        public boolean sharkBlock;
    }
}
