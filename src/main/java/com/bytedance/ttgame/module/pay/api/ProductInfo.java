/*
 * Describes one store product as a mutable bean, each field starting null or 0 until its setter
 * fills it, with the price kept twice: as a display string and as a long in micros.
 */
package com.bytedance.ttgame.module.pay.api;

/**
 * A product as Google Play sells it: its ids, display price, currency and price in micros.
 */
public class ProductInfo {
    private String productId;
    private String iapId;
    private String price;
    private String currency;
    private long priceAmountMicros;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIapId() {
        return iapId;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Micros are millionths of the currency unit, so 1990000 stands for 1.99.
     */
    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }
}
