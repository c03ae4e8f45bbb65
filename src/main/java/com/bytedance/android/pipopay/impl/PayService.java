package com.bytedance.android.pipopay.impl;

/**
 * The pay flows' shared service, one per process; the states and the notifier are given it.
 */
public class PayService {
    private static final PayService INSTANCE = new PayService();

    private PayService() {
    }

    public static PayService getInstance() {
        return INSTANCE;
    }
}
