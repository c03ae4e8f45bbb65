// Stands in for Play Billing's BillingClient (the 3.x shape): a connection to the store of BillingStandIn, answering on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        int code = BillingStandIn.connectionCode();
        main.post(() -> {
            ready = code == BillingResponseCode.OK;
            stateListener.onBillingSetupFinished(result(code, ready ? "" : "billing is unavailable"));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null));
            return;
        }
        List<SkuDetails> details = BillingStandIn.details(params.skuType, params.skus);
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), BillingStandIn.owned(skuType));
    }

    /** The flow's outcome reaches the builder's listener; without a purchase set by BillingStandIn it is USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (params == null || params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no product in the billing flow");
        }
        SkuDetails sku = params.skuDetails;
        if (BillingStandIn.isOwned(sku.getSku())) {
            return result(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
        }
        // No purchase screen is shown here: the outcome comes at once from BillingStandIn.pay and
        // is posted to the builder's listener.
        Purchase purchase = BillingStandIn.pay(sku, params.accountId, params.profileId);
        main.post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "user cancelled"), null);
            } else {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : BillingStandIn.consume(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onConsumeResponse(result(code, ""), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : BillingStandIn.acknowledge(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(code, "")));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A no-op here, and build() checks nothing.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Play Billing throws from build() without a context, a listener or enabled pending
         * purchases. This build ignores the context and accepts a null listener, which then fails
         * only when a purchase result is posted.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
