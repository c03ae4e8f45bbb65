/*
 * Google purchase step. It makes sure the request has SkuDetails, querying Google for the single
 * product id when it does not, then launches the billing flow from the held Activity with itself
 * as BillingFlowCallback. While the flow is shown it watches the Activity's lifecycle, so a
 * destroyed Activity is dropped. onPurchasesUpdated ends that watch and tells the restore-order
 * service the panel closed. It then either stores the purchase and passes the request on, or
 * finishes it with 206 or 203.
 */
package com.bytedance.android.pipopay.impl.state.nomal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.BillingClientWrapper;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.PipoSupport;
import com.bytedance.android.pipopay.impl.listener.BillingFlowCallback;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.model.SkuDetails;
import com.bytedance.android.pipopay.impl.state.BaseState;
import com.bytedance.android.pipopay.impl.state.PayState;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

import java.util.Collections;
import java.util.List;

/**
 * Google 支付：查询商品详情后拉起 Google 支付面板，购买成功后进入 token 上报。
 * 用户取消回调 206，其他 Google 错误回调 203。
 */
public class CreateOrderState extends BaseState implements BillingFlowCallback {
    /**
     * Host for the billing flow. It is set to null when that Activity is destroyed, after which
     * launch() fails with 201/2011.
     */
    private Activity activity;
    private BillingClientWrapper billingClient;
    /**
     * Stored from initBillingParams and returned unchanged by billingFLowParams(); this class
     * never builds it.
     */
    private BillingFlowParams billingFlowParams;
    /**
     * Starts at 0 and only grows through incrementRetryCount(). hasRetryCount() returns the count,
     * not a flag.
     */
    private int retryCount;
    private boolean poppedUp;
    /**
     * Non-null exactly while a lifecycle watch is registered; registerActivityLifecycleCallback
     * relies on this to avoid registering twice.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public CreateOrderState(Activity activity, PipoPayManager payManager, BillingClientWrapper billingClient,
                            PayService payService, ObserverWrapper payObserver, PayEventListener payEventListener) {
        super(payManager, payService, payObserver, payEventListener);
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.PerformPay;
    }

    @Override
    public void execute(PayRequest payRequest) {
        super.execute(payRequest);
        if (payRequest.isCanceled() || payRequest.isFinished()) {
            return;
        }
        PayResult2 rst = accountIsEffective();
        if (!rst.isSuccess()) {
            finishPayRequest(rst);
            return;
        }
        // SkuDetails already attached to the request skip the Google query.
        if (payRequest.getSkuDetails() != null) {
            launch();
            return;
        }
        final String productId = payRequest.getProductId();
        // The product type follows the request: SUBS for subscriptions, INAPP otherwise. The
        // answer is handled in onSkuDetails.
        billingClient.querySkuDetailsAsync(payRequest.getPipoRequest().isSubscription() ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP,
                Collections.singletonList(productId), (result, skuDetailsList) -> onSkuDetails(productId, result, skuDetailsList));
    }

    private void onSkuDetails(String productId, ConsumeResult result, List<SkuDetails> skuDetailsList) {
        if (result.getResultCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
                // Only an entry whose sku equals the requested id is used; any other returned
                // entries are ignored.
                if (skuDetails.getSku().equals(productId)) {
                    payRequest.setSkuDetails(skuDetails);
                    launch();
                    return;
                }
            }
        }
        // Reached when Google fails or returns no matching entry. An OK answer with a null, empty
        // or non-matching list gives PayResult2(203, 2031, ...), while an error keeps Google's
        // code as the sub-code.
        finishPayRequest(new PayResult2(203, result.getResultCode() == BillingClient.BillingResponseCode.OK ? 2031 : result.getResultCode(),
                "query sku details of " + productId + " from google failed: " + result));
    }

    private void launch() {
        Activity billingActivity = billingActivity();
        if (billingActivity == null) {
            finishPayRequest(new PayResult2(201, 2011, "CreateOrderState: no activity to start google pay from."));
            return;
        }
        PipoLogger.i("{PipoPay}", "CreateOrderState: launch google billing flow. productId:" + payRequest.getProductId());
        // poppedUp and the lifecycle watch are set before launchBillingFlow, so both are in place
        // before the wrapper calls back into this state.
        poppedUp = true;
        registerActivityLifecycleCallback();
        billingClient.launchBillingFlow(billingActivity, payRequest, this);
    }

    @Override
    public void onPurchasesUpdated(ConsumeResult purchasesResult, GoogleCallbackInfo googleCallbackInfo, SkuDetails skuDetails) {
        // The lifecycle watch ends on every result, success or not, before the outcome is handled.
        unregisterActivityLifecycleCallback();
        PipoSupport.getSupport().getRestoreOrderService().onGooglePanelDismiss(payRequest);
        int code = purchasesResult.getResultCode();
        // An OK code with null purchase info falls through to the last branch and gives 203, with
        // the OK code as its sub-code.
        if (code == BillingClient.BillingResponseCode.OK && googleCallbackInfo != null) {
            PipoLogger.i("{PipoPay}", "CreateOrderState: google pay success, purchase:" + googleCallbackInfo);
            payRequest.setPurchase(googleCallbackInfo);
            // The purchase is stored on the request before the next state runs, so that state can
            // read it through getPurchase().
            PipoSupport.getSupport().getRestoreOrderService().onGoogleCallback(googleCallbackInfo);
            PayState nextState = payManager.getNextState(this);
            if (nextState != null) {
                nextState.execute(payRequest);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            finishPayRequest(new PayResult2(206, code, "user cancelled google pay."));
        } else {
            finishPayRequest(new PayResult2(203, code, "google pay failed: " + purchasesResult.getResultMessage()));
        }
    }

    @Override
    public void initBillingParams(BillingFlowParams params) {
        this.billingFlowParams = params;
    }

    @Override
    public BillingFlowParams billingFLowParams() {
        return billingFlowParams;
    }

    @Override
    public void incrementRetryCount() {
        retryCount++;
    }

    @Override
    public int hasRetryCount() {
        return retryCount;
    }

    @Override
    public boolean hasBillingFlowPoppedUp() {
        return poppedUp;
    }

    @Override
    public Activity billingActivity() {
        return activity;
    }

    @Override
    public void onBillingActivityResumed() {
        PipoLogger.i("{PipoPay}", "CreateOrderState: back in the activity from google pay.");
    }

    @Override
    public void onBillingActivityDestroyed() {
        // Unregistering must come first: it needs the Activity to reach the Application, so
        // clearing activity first would leave the callbacks registered.
        unregisterActivityLifecycleCallback();
        activity = null;
    }

    @Override
    public void registerActivityLifecycleCallback() {
        // With no Activity there is nothing to watch, and an existing watch is kept rather than
        // doubled.
        if (activity == null || lifecycleCallbacks != null) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // The Activity is compared by identity against the current field, so once activity
                // is cleared no event matches.
                if (a == activity) {
                    onBillingActivityResumed();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    onBillingActivityDestroyed();
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterActivityLifecycleCallback() {
        if (activity != null && lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // Cleared even when activity is already null, so a later registration starts fresh.
        lifecycleCallbacks = null;
    }

    @Override
    public void onInValidSignature(GoogleCallbackInfo purchase) {
        // A purchase that fails the signature check ends the request with 209/2091 instead of
        // moving on.
        finishPayRequest(new PayResult2(209, 2091, "invalid signature of purchase " + purchase));
    }

    @Override
    protected int getStateCode() {
        return 203;
    }
}
