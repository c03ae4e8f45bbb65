package com.bytedance.ttgame.module.pay.api;

/**
 * A pay through the payment server: the merchant's signed trade request (merchant id, timestamp,
 * biz content and its sign) and whether the product is a subscription.
 */
public class I18nPayInfo extends PayInfo {
    private String merchantId;
    private long timestamp;
    private String bizContent;
    private String sign;
    private boolean subscription;
    private int price;
    private boolean localSharkBlock;

    public String getMerchantId() {
        return merchantId;
    }

    public I18nPayInfo setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public I18nPayInfo setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getBizContent() {
        return bizContent;
    }

    public I18nPayInfo setBizContent(String bizContent) {
        this.bizContent = bizContent;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public I18nPayInfo setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public I18nPayInfo setSubscription(boolean subscription) {
        this.subscription = subscription;
        return this;
    }

    /** The order's amount, in hundredths of the currency unit. */
    public int getPrice() {
        return price;
    }

    public I18nPayInfo setPrice(int price) {
        this.price = price;
        return this;
    }

    /** The game server's risk check refused the order; it must not be paid. */
    public boolean isLocalSharkBlock() {
        return localSharkBlock;
    }

    public I18nPayInfo setLocalSharkBlock(boolean localSharkBlock) {
        this.localSharkBlock = localSharkBlock;
        return this;
    }
}
