/*
 * Collects an order query's outcome through chained setters that each return this; only the state
 * can be read back, while the product and order ids show up only in toString for logs.
 */
package com.bytedance.android.pipopay.impl.model;

/**
 * The final state of a queried order.
 */
public class OrderStateResult {
    private String productId;
    private String orderId;
    /**
     * Null until setOrderState is called.
     */
    private OrderState orderState;

    public OrderStateResult setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public OrderStateResult setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public OrderStateResult setOrderState(OrderState orderState) {
        this.orderState = orderState;
        return this;
    }

    public OrderState getOrderState() {
        return orderState;
    }

    @Override
    public String toString() {
        return "{productId='" + productId + "', orderId='" + orderId + "', orderState=" + orderState + '}';
    }
}
