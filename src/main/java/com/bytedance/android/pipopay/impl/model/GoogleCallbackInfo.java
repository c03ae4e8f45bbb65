package com.bytedance.android.pipopay.impl.model;

import com.android.billingclient.api.Purchase;
import com.bytedance.android.pipopay.impl.util.PayloadParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Google reported it, with the payload its billing flow carried (the purchase's
 * obfuscated profile id, see PayloadParser) and whether it is a subscription.
 */
public class GoogleCallbackInfo {
    private final Purchase purchase;
    private final boolean subscription;
    private final String developerPayload;

    public GoogleCallbackInfo(Purchase purchase, boolean subscription) {
        this.purchase = purchase;
        this.subscription = subscription;
        String payload = "";
        try {
            payload = new JSONObject(purchase.getOriginalJson()).optString("obfuscatedProfileId");
        } catch (JSONException ignored) {
        }
        this.developerPayload = payload;
    }

    public String getSku() {
        return purchase.getSku();
    }

    public String getGpOrderId() {
        return purchase.getOrderId();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public String getOriginalJson() {
        return purchase.getOriginalJson();
    }

    public String getSignature() {
        return purchase.getSignature();
    }

    public int getPurchaseState() {
        return purchase.getPurchaseState();
    }

    public boolean isAcknowledged() {
        return purchase.isAcknowledged();
    }

    public boolean isSubscription() {
        return subscription;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** The order id of this system that the payload names, "" for none. */
    public String getSelfOrderId() {
        return PayloadParser.optField(developerPayload, "order_id");
    }

    public String getExtraPayload() {
        return PayloadParser.optField(developerPayload, "extra_payload");
    }

    public String getHost() {
        return PayloadParser.optField(developerPayload, "host");
    }

    /** A purchase whose payload names no order of this system came from another one. */
    public boolean isOrderFromOtherSystem() {
        return getSelfOrderId().isEmpty();
    }

    @Override
    public String toString() {
        return "{sku='" + getSku() + "', gpOrderId='" + getGpOrderId() + "', payload='" + developerPayload
                + "', subscription=" + subscription + '}';
    }
}
