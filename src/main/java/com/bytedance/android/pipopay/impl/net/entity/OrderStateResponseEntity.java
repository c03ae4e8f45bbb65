package com.bytedance.android.pipopay.impl.net.entity;

/**
 * The order query's answer for a one-time order: data.status names its OrderState.
 */
public class OrderStateResponseEntity extends ResponseEntity {
    public Data data;

    public static class Data {
        public String status;
    }
}
