package com.bytedance.ttgame.module.pay.api;

/**
 * What a pay is for: the product and the game's order.
 */
public class PayInfo {
    private String productId;
    private String orderId;

    public String getProductId() {
        return productId;
    }

    public PayInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }
}
