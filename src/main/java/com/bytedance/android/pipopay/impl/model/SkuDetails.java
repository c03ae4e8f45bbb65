/*
 * Wraps the billing library's product details, whose class shares this name and so is written
 * fully qualified here; each getter reads straight through to the wrapped object, so no value is
 * cached or changed.
 */
package com.bytedance.android.pipopay.impl.model;

/**
 * A product's details from Google, with the billing library's object kept for the billing flow.
 */
public class SkuDetails {
    private final com.android.billingclient.api.SkuDetails skuDetails;

    public SkuDetails(com.android.billingclient.api.SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /**
     * The billing flow needs the library's own object, so it is handed out as is.
     */
    public com.android.billingclient.api.SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getSku() {
        return skuDetails.getSku();
    }

    public String getType() {
        return skuDetails.getType();
    }

    public String getPrice() {
        return skuDetails.getPrice();
    }

    public long getPriceAmountMicros() {
        return skuDetails.getPriceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return skuDetails.getPriceCurrencyCode();
    }

    public String getOriginalPrice() {
        return skuDetails.getOriginalPrice();
    }

    public long getOriginalPriceAmountMicros() {
        return skuDetails.getOriginalPriceAmountMicros();
    }

    public String getTitle() {
        return skuDetails.getTitle();
    }

    public String getDescription() {
        return skuDetails.getDescription();
    }

    public String getSubscriptionPeriod() {
        return skuDetails.getSubscriptionPeriod();
    }

    /**
     * Prints Google's original JSON for the product rather than a summary.
     */
    @Override
    public String toString() {
        return skuDetails.getOriginalJson();
    }
}
