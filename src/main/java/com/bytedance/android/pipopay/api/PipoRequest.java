/*
 * Mutable description of one purchase attempt: product, signature, merchant, timestamp, device,
 * merchant user, business content, subscription flag, extra payload and extra request parameters.
 * It also tracks when paying started and whether a server order exists yet. Only the start
 * timestamp is required at construction; everything else is set through setters that return this
 * so calls chain. The parameter map is a TreeMap handed out live, so parameters iterate in key
 * order and outside changes to it change the request.
 */
package com.bytedance.android.pipopay.api;

import java.util.Map;
import java.util.TreeMap;

public class PipoRequest {

    private String productId;
    private String sign;
    private String merchantId;
    /**
     * Separate from startPayTimeStamp and 0 until setTimestamp is called.
     */
    private long timestamp;
    private String deviceId;
    private String merchantUserId;
    private String bizContent;
    private boolean subscription = false;

    /**
     * Starts as "", not null; setExtraPayload(null) can still make it null.
     */
    private String extraPayload = "";
    /**
     * Sorted by key under natural String ordering: adding "b" then "a" iterates a then b. A null
     * key throws NullPointerException.
     */
    private Map<String, String> payRequestParams = new TreeMap<>();

    private long startPayTimeStamp;

    /**
     * False until setHasCreateOrderOnServer(true) is called.
     */
    private boolean hasCreateOrderOnServer;

    public PipoRequest(long startPayTimeStamp) {
        this.startPayTimeStamp = startPayTimeStamp;
    }

    public String getProductId() {
        return productId;
    }

    public PipoRequest setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public PipoRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public PipoRequest setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PipoRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public PipoRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getMerchantUserId() {
        return merchantUserId;
    }

    public PipoRequest setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
        return this;
    }

    public String getBizContent() {
        return bizContent;
    }

    public PipoRequest setBizContent(String bizContent) {
        this.bizContent = bizContent;
        return this;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public PipoRequest setSubscription(boolean subscription) {
        this.subscription = subscription;
        return this;
    }

    /**
     * Returns the map itself, not a copy, so callers' puts and removes change this request.
     */
    public Map<String, String> getPayRequestParams() {
        return payRequestParams;
    }

    /**
     * A repeated key replaces its earlier value instead of adding a second entry.
     */
    public PipoRequest addRequestParam(String key, String value) {
        payRequestParams.put(key, value);
        return this;
    }


    public String getExtraPayload() {
        return extraPayload;
    }

    public PipoRequest setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
        return this;
    }


    public long getStartPayTimeStamp() {
        return startPayTimeStamp;
    }

    public PipoRequest setStartPayTimeStamp(long startPayTimeStamp) {
        this.startPayTimeStamp = startPayTimeStamp;
        return this;
    }


    public boolean hasCreateOrderOnServer() {
        return hasCreateOrderOnServer;
    }

    public PipoRequest setHasCreateOrderOnServer(boolean hasCreateOrderOnServer) {
        this.hasCreateOrderOnServer = hasCreateOrderOnServer;
        return this;
    }

    /**
     * Prints the parameter map through TreeMap.toString, for example {a=1, b=2}; productId and
     * startPayTimeStamp are not included.
     */
    @Override
    public String toString() {
        return "{\n" +
                "\t\t\"timestamp\":" + timestamp +
                "\n\t\t\"isSubscription\":" + subscription +
                ", \n\t\t\"sign\":\"" + sign + '\"' +
                ", \n\t\t\"merchantId\":\"" + merchantId + '\"' +
                ", \n\t\t\"did\":\"" + deviceId + '\"' +
                ", \n\t\t\"uid\":\"" + merchantUserId + '\"' +
                ", \n\t\t\"bizContent\":\"" + bizContent + '\"' +
                ", \n\t\t\"extraPayload\":\"" + extraPayload + '\"' +
                ", \n\t\t\"payRequestParams\":" + payRequestParams +
                ", \n\t\t\"hasCreateOrderOnServer\":" + hasCreateOrderOnServer +
                "\n\t}";
    }
}
