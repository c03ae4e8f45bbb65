package com.bytedance.ttgame.channel.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A product the game sells: its store id and whether it is a subscription.
 */
public class Product {
    @SerializedName("product_id")
    private String productId;
    private boolean subscription;

    public String getProductId() {
        return productId;
    }

    public boolean isSubscription() {
        return subscription;
    }
}
