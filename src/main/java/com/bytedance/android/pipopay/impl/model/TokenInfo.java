/*
 * Gathers a purchase's details through chained setters and turns them into the JSON object sent as
 * the token upload's biz_content.
 */
package com.bytedance.android.pipopay.impl.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a token upload tells the server about a purchase; toJson is its biz_content.
 */
public class TokenInfo {
    /**
     * Only orderId, productId and subscription can be read back.
     */
    private String orderId;
    private String productId;
    private String userId;
    /**
     * Read through isSubscription only; toJson does not write it.
     */
    private boolean subscription;
    private String token;
    private String channelOrderId;
    private String amountValue;
    private String currency;

    public TokenInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public TokenInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public TokenInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public TokenInfo setSubscription(boolean subscription) {
        this.subscription = subscription;
        return this;
    }

    public TokenInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public TokenInfo setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
        return this;
    }

    public TokenInfo setAmountValue(String amountValue) {
        this.amountValue = amountValue;
        return this;
    }

    public TokenInfo setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isSubscription() {
        return subscription;
    }

    /**
     * Keys use the server's capitalised names, and orderId goes out as RequestID. Android's
     * JSONObject.put removes a key whose value is null, so fields never set are left out rather
     * than sent as null; with only the order and product ids set, the result holds just RequestID
     * and ProductID.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("RequestID", orderId);
        json.put("ProductID", productId);
        json.put("MerchantUserID", userId);
        json.put("Token", token);
        json.put("ChannelOrderID", channelOrderId);
        json.put("AmountValue", amountValue);
        json.put("Currency", currency);
        return json;
    }
}
