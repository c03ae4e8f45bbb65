/*
 * Read-only product holder: private fields exposed by getters only, with no setters, so nothing
 * here assigns them beyond their defaults.
 */
package com.bytedance.ttgame.rocketapi.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * One product on sale, with the activities running on it.
 */
public class Goods {
    /**
     * Price is an int kept apart from priceDesc, the text form.
     */
    private int price;
    private String priceDesc;
    private String productId;
    private String productName;
    private String currencyType;
    private int goodsType;
    private int status;
    private String extra;
    /**
     * Starts empty and is returned as the same list, so it is never null here and callers' edits
     * show through.
     */
    private List<ActivityProduct> activityProducts = new ArrayList<>();

    public int getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }

    public List<ActivityProduct> getActivityProducts() {
        return activityProducts;
    }
}
