/*
 * Mutable record of one order: product id, order id, user id and an extra payload. Setters return
 * this so calls chain. toJson and toString render the same four fields, one as a JSONObject and
 * one as a readable string.
 */
package com.bytedance.android.pipopay.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder {
    private String productId;
    private String orderId;

    private String userId;

    private String extraPayload;

    public String getProductId() {
        return productId;
    }

    public PayOrder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayOrder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public PayOrder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getExtraPayload() {
        return extraPayload;
    }

    public PayOrder setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
        return this;
    }

    /**
     * org.json's put with a null value removes the key, so an unset field is absent from the
     * result rather than mapped to null. For example, with only productId set, the result holds
     * just that one key.
     */
    public JSONObject toJson() {
        JSONObject object=new JSONObject();
        try {
            object.put("productId", productId);
            object.put("orderId", orderId);
            object.put("userId", userId);
            object.put("extraPayload",extraPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Values are wrapped in single quotes, so an unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "{" +
                "productId='" + productId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", userId='" + userId + '\'' +
                ", extraPayload='" + extraPayload + '\'' +
                '}';
    }
}
