/*
 * Holds a pay's outcome; the constructor fixes code and message, while detail code, product and
 * order are set later and default to 0 and null.
 */
package com.bytedance.ttgame.module.pay.api;

/**
 * A pay's outcome: code 0 on success, else the payment library's code, with its detail code,
 * message, product and order.
 */
public class PayResult {
    private int code;
    private int detailCode;
    private String msg;
    private String productId;
    private String orderId;

    /**
     * Neither code nor msg has a setter, so both stay as constructed.
     */
    public PayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(int detailCode) {
        this.detailCode = detailCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Unset ids print as the text null inside quotes, for example productId='null'.
        return "PayResult{code=" + code + ", detailCode=" + detailCode + ", msg='" + msg + "', productId='"
                + productId + "', orderId='" + orderId + "'}";
    }
}
