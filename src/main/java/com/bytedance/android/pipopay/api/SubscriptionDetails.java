/*
 * A plain value holder whose setters return this so it can be built in one chain.
 */
package com.bytedance.android.pipopay.api;

/**
 * A subscription product's details as a subscription query answers them.
 */
public class SubscriptionDetails {
    private String sku;
    private String price;
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String title;
    private String description;
    private String subscriptionPeriod;

    /**
     * Only sku, price, priceAmountMicros and priceCurrencyCode have getters. Title, description
     * and subscription period are read only by toString.
     */
    public String getSku() {
        return sku;
    }

    public SubscriptionDetails setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public SubscriptionDetails setPrice(String price) {
        this.price = price;
        return this;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public SubscriptionDetails setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
        return this;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public SubscriptionDetails setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
        return this;
    }

    public SubscriptionDetails setTitle(String title) {
        this.title = title;
        return this;
    }

    public SubscriptionDetails setDescription(String description) {
        this.description = description;
        return this;
    }

    public SubscriptionDetails setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
        return this;
    }

    @Override
    public String toString() {
        // ObserverWrapper.toJson turns each item into its toString, so this string is the form in
        // which a subscription appears in query events. A field that was never set prints as
        // 'null'.
        return "{sku='" + sku + "', price='" + price + "', priceAmountMicros=" + priceAmountMicros
                + ", priceCurrencyCode='" + priceCurrencyCode + "', title='" + title
                + "', description='" + description + "', subscriptionPeriod='" + subscriptionPeriod + "'}";
    }
}
