/*
 * Parses a purchase's JSON once in the constructor and keeps both the raw JSON and the signature
 * for later checks.
 */
package com.Drabeto.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its JSON and the signature over that JSON.
 */
public class Purchase {
    String mOrderId;
    String mSku;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives "" for a missing key, so a missing field never yields null.
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        // Uses "token" when present, else "purchaseToken". For example,
        // {"productId":"a","purchaseToken":"x"} gives token "x" and orderId "".
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getOrderId() { return mOrderId; }
    public String getSku() { return mSku; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
}
