/*
 * Carries a product query's answer as a mutable bean; code and message describe the query and the
 * list holds its products.
 */
package com.bytedance.ttgame.module.pay.api;

import java.util.List;

/**
 * A product query's answer: its code and message, and the products found.
 */
public class ProductList {
    private int code;
    private String message;
    private List<ProductInfo> productInfoList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stays null until setProductInfoList is called, rather than empty.
     */
    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }
}
