package com.bytedance.ttgame.rocketapi.pay;

/**
 * A product as the store prices it; priceAmountMicros is the price in millionths of the currency
 * unit.
 */
public class RocketProductInfo {
    private final String productId;
    private final String price;
    private final String currency;
    private final long priceAmountMicros;

    public RocketProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }
}
