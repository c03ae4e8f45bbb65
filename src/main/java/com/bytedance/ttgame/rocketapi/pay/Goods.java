package com.bytedance.ttgame.rocketapi.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * One product on sale, with the activities running on it.
 */
public class Goods {
    private int price;
    private String priceDesc;
    private String productId;
    private String productName;
    private String currencyType;
    private int goodsType;
    private int status;
    private String extra;
    private List<ActivityProduct> activityProducts = new ArrayList<>();

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<ActivityProduct> getActivityProducts() {
        return activityProducts;
    }

    public void setActivityProducts(List<ActivityProduct> activityProducts) {
        this.activityProducts = activityProducts;
    }
}
