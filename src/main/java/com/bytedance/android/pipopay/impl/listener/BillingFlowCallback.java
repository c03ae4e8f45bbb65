/*
 * Callback for one billing purchase flow. It holds the flow's params, a retry count and the
 * Activity hosting the flow, and it follows that Activity's lifecycle. It receives either the
 * purchase outcome with its SkuDetails or notice of a purchase whose signature was found invalid.
 */
package com.bytedance.android.pipopay.impl.listener;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.bytedance.android.pipopay.impl.model.SkuDetails;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;

/**
 * 购买回调
 */
public interface BillingFlowCallback {

    void onPurchasesUpdated(ConsumeResult purchasesResult,
                                   GoogleCallbackInfo googleCallbackInfo, SkuDetails skuDetails);

    void initBillingParams(BillingFlowParams params);

    BillingFlowParams billingFLowParams();

    void incrementRetryCount();

    int hasRetryCount();

    boolean hasBillingFlowPoppedUp();

    Activity billingActivity();

    void onBillingActivityResumed();

    void onBillingActivityDestroyed();

    void registerActivityLifecycleCallback();

    void onInValidSignature(GoogleCallbackInfo purchase);
}
