/*
 * Copies each of Google's product details into the library's public types, one output per input
 * and in the same order: transform fills the one-time product fields including type and original
 * price, transformSubscription fills the subscription period instead. Both return a new list the
 * caller owns.
 */
package com.bytedance.android.pipopay.impl.model;

import com.bytedance.android.pipopay.api.ProductDetails;
import com.bytedance.android.pipopay.api.SubscriptionDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Google's product details into the library's own; a null list gives an empty one.
 */
public class ProductConverter {

    public static List<ProductDetails> transform(List<SkuDetails> skuDetailsList) {
        List<ProductDetails> list = new ArrayList<>();
        if (skuDetailsList == null) {
            return list;
        }
        for (SkuDetails d : skuDetailsList) {
            // Amounts in micros are the price times 1,000,000, so a price of 0.99 arrives as
            // 990000; they are copied unchanged beside the formatted price string.
            list.add(new ProductDetails().setProductId(d.getSku()).setType(d.getType())
                    .setPrice(d.getPrice()).setPriceAmountMicros(d.getPriceAmountMicros())
                    .setPriceCurrencyCode(d.getPriceCurrencyCode())
                    .setOriginalPrice(d.getOriginalPrice())
                    .setOriginalPriceAmountMicros(d.getOriginalPriceAmountMicros())
                    .setTitle(d.getTitle()).setDescription(d.getDescription()));
        }
        return list;
    }

    public static List<SubscriptionDetails> transformSubscription(List<SkuDetails> skuDetailsList) {
        List<SubscriptionDetails> list = new ArrayList<>();
        if (skuDetailsList == null) {
            return list;
        }
        for (SkuDetails d : skuDetailsList) {
            // Type and original price are not copied for subscriptions.
            list.add(new SubscriptionDetails().setSku(d.getSku()).setPrice(d.getPrice())
                    .setPriceAmountMicros(d.getPriceAmountMicros())
                    .setPriceCurrencyCode(d.getPriceCurrencyCode())
                    .setTitle(d.getTitle()).setDescription(d.getDescription())
                    .setSubscriptionPeriod(d.getSubscriptionPeriod()));
        }
        return list;
    }
}
