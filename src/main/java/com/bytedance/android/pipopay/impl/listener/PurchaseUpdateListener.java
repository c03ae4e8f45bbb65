/*
 * Receives raw purchase updates from the billing library as a BillingResult and a purchase list,
 * plus a second, Caijing billing callback that takes a PayRequest instead.
 */
package com.bytedance.android.pipopay.impl.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bytedance.android.pipopay.impl.model.PayRequest;

import java.util.List;

/**
 * 购买回调
 */
public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> purchases);

    void onCaijingBillingCallback(PayRequest payRequest);
}
