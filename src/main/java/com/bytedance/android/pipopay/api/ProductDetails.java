/*
 * Mutable record describing one purchasable product: id, type, display price and original price
 * strings, their long micro amounts, currency code, title and description. Setters return this so
 * a product can be filled in with one chained expression. Nothing here converts between a price
 * string and its micros value: each setter stores exactly what it is given, so keeping the pair
 * consistent is up to the caller.
 */
package com.bytedance.android.pipopay.api;

public class ProductDetails {
    private String productId;//= <productId>
    private String type;//= inapp|subs
    private String price;// = "￥33.43"
    /**
     * A long that stays 0 until set, independent of whatever the price string holds.
     */
    private long priceAmountMicros;// = 4334343
    private String priceCurrencyCode;//= USD (ISO 4217)
    /**
     * Held apart from price, so a product can show both values; it stays null when unset, as price
     * does.
     */
    private String originalPrice;//= "￥33.43"
    /**
     * Like priceAmountMicros, 0 when unset and never derived from originalPrice.
     */
    private long originalPriceAmountMicros;//= 4334343
    private String title;//= "this is title"
    private String description;// = "prouct description"

    public String getProductId() {
        return productId;
    }

    /**
     * Every setter follows this pattern: it assigns the field and returns this.
     */
    public ProductDetails setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getType() {
        return type;
    }

    public ProductDetails setType(String type) {
        this.type = type;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public ProductDetails setPrice(String price) {
        this.price = price;
        return this;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public ProductDetails setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
        return this;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public ProductDetails setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
        return this;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public ProductDetails setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public ProductDetails setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProductDetails setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ProductDetails setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Strings are wrapped in single quotes and the two micros amounts are printed bare; an unset
     * string prints as 'null'.
     */
    @Override
    public String toString() {
        return "{" +
                "productId='" + productId + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", originalPriceAmountMicros=" + originalPriceAmountMicros +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
