/*
 * Wraps a single Google Play BillingClient, built with this object as its purchase listener and
 * with pending purchases enabled. init connects and, on success, passes the purchases Google holds
 * to the QueryResultListener. Every purchase seen by a query or an update is kept by token in
 * knownPurchases, so consumeAsync can return the matching GoogleCallbackInfo. launchBillingFlow
 * stores the running flow's callback and request under the instance lock. onPurchasesUpdated takes
 * and clears them, so each flow gets at most one answer, and then hands the update to the
 * PurchaseUpdateListener.
 */
package com.bytedance.android.pipopay.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.impl.event.EventReporter;
import com.bytedance.android.pipopay.impl.listener.BillingFlowCallback;
import com.bytedance.android.pipopay.impl.listener.ConsumeFinishedListener;
import com.bytedance.android.pipopay.impl.listener.PipoInitCallback;
import com.bytedance.android.pipopay.impl.listener.PurchaseUpdateListener;
import com.bytedance.android.pipopay.impl.listener.QueryResultListener;
import com.bytedance.android.pipopay.impl.listener.SkuDetailsListener;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.SkuDetails;
import com.bytedance.android.pipopay.impl.util.PayloadParser;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one connection to Google Play Billing. Its answers come as ConsumeResult, GoogleCallbackInfo
 * and SkuDetails; a purchase update goes to the running billing flow's callback and then to the
 * PurchaseUpdateListener.
 */
public class BillingClientWrapper implements PurchasesUpdatedListener {
    private static final String TAG = "{PipoPay}";
    /**
     * Volatile so that double-checked locking in getInstance never lets another thread see a
     * half-built wrapper.
     */
    private static volatile BillingClientWrapper instance;

    private final Application context;
    private final QueryResultListener queryResultListener;
    private final PurchaseUpdateListener purchaseUpdateListener;
    /**
     * Built once per wrapper. destroy ends its connection and clears the singleton, so the next
     * getInstance builds a new client.
     */
    private final BillingClient billingClient;
    /** Purchases seen so far by token, so a consume can name its purchase. */
    private final Map<String, GoogleCallbackInfo> knownPurchases = new ConcurrentHashMap<>();
    private String publicKey;
    /**
     * The callback and request of the running flow are always set and cleared together under this
     * lock, so request is non-null whenever callback is.
     */
    private BillingFlowCallback billingFlowCallback;
    private PayRequest billingFlowRequest;

    private BillingClientWrapper(Application context, QueryResultListener queryResultListener,
                                 PurchaseUpdateListener purchaseUpdateListener) {
        this.context = context;
        this.queryResultListener = queryResultListener;
        this.purchaseUpdateListener = purchaseUpdateListener;
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /**
     * The first call builds the wrapper. Later calls return that same wrapper and ignore their
     * arguments until destroy clears it.
     */
    public static BillingClientWrapper getInstance(Application context, QueryResultListener queryResultListener,
                                                   PurchaseUpdateListener purchaseUpdateListener) {
        // The unlocked check skips the lock once the wrapper exists. The locked check stops two
        // racing threads from each building one.
        if (instance == null) {
            synchronized (BillingClientWrapper.class) {
                if (instance == null) {
                    instance = new BillingClientWrapper(context, queryResultListener, purchaseUpdateListener);
                }
            }
        }
        return instance;
    }

    /** The app's licence key of Google Play, as the config gives it. */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public boolean isServiceConnected() {
        return billingClient.isReady();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Connects; on success the purchases Google still holds go to the QueryResultListener.
     */
    public void init(final PipoInitCallback callback) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only OK counts as success. onSetUpSuccess runs before the purchase query, so the
                // caller learns of the connection before any held purchase arrives.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PipoLogger.i(TAG, "BillingClientWrapper: billing connected.");
                    callback.onSetUpSuccess();
                    queryPurchases(queryResultListener);
                } else {
                    PipoLogger.e(TAG, "BillingClientWrapper: billing connect failed: " + billingResult.getDebugMessage());
                    callback.onSetUpFailed(new ConsumeResult(billingResult));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged and nothing here reconnects. A new connection needs
                // init to be called again.
                PipoLogger.w(TAG, "BillingClientWrapper: billing service disconnected.");
            }
        });
    }

    /**
     * The in-app and subscription purchases Google holds; a failed in-app query answers alone.
     */
    public void queryPurchases(QueryResultListener listener) {
        // A null listener means nothing is queried, and knownPurchases stays as it is.
        if (listener == null) {
            return;
        }
        List<GoogleCallbackInfo> purchases = new ArrayList<>();
        Purchase.PurchasesResult inapp = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // If the in-app query fails, the listener gets that error with an empty list and
        // subscriptions are never queried.
        if (inapp.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onQueryFinished(new ConsumeResult(inapp.getBillingResult()), purchases);
            return;
        }
        addPurchases(purchases, inapp.getPurchasesList(), false);
        Purchase.PurchasesResult subs = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        // A failed subscription query just leaves subscriptions out. The listener still gets the
        // in-app OK result; for example, in-app OK with two purchases and a subscription error
        // yields OK with two items.
        if (subs.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            addPurchases(purchases, subs.getPurchasesList(), true);
        }
        listener.onQueryFinished(new ConsumeResult(inapp.getBillingResult()), purchases);
    }

    public void querySkuDetailsAsync(String skuType, List<String> skuIds, final SkuDetailsListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuIds).setType(skuType).build();
        // A null list from Google yields an empty details list. The listener is called either way,
        // with Google's result.
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            List<SkuDetails> details = new ArrayList<>();
            if (list != null) {
                for (com.android.billingclient.api.SkuDetails d : list) {
                    details.add(new SkuDetails(d));
                }
            }
            listener.onSkuDetailsResponse(new ConsumeResult(billingResult), details);
        });
    }

    /**
     * Consumes an in-app purchase; a subscription is acknowledged instead.
     */
    public void consumeAsync(boolean isSubscription, final String purchaseToken, final ConsumeFinishedListener listener) {
        // Looked up before the call and passed to the listener as is. It is null for a token no
        // query or update has seen.
        final GoogleCallbackInfo purchase = knownPurchases.get(purchaseToken);
        if (isSubscription) {
            // Acknowledging keeps the purchase in knownPurchases. Only a successful consume
            // removes it.
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                    billingResult -> listener.onConsumeFinished(new ConsumeResult(billingResult), purchase));
        } else {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                    (billingResult, token) -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Removal uses the token Google returns, and only on OK, so a failed
                            // consume can be retried with the same info.
                            knownPurchases.remove(token);
                        }
                        listener.onConsumeFinished(new ConsumeResult(billingResult), purchase);
                    });
        }
    }

    /**
     * Starts Google's billing flow for the request's product; the flow's payload names the order
     * (see PayloadParser). Its outcome reaches callback.onPurchasesUpdated: at once when the flow
     * can't start, else when Google answers.
     */
    public void launchBillingFlow(Activity activity, PayRequest payRequest, BillingFlowCallback callback) {
        PipoRequest pipoRequest = payRequest.getPipoRequest();
        // The account id is the user id. The profile id carries PayloadParser's payload built from
        // user, order, merchant, host and extra payload.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(payRequest.getSkuDetails().getSkuDetails())
                .setObfuscatedAccountId(payRequest.getUserId())
                .setObfuscatedProfileId(PayloadParser.buildPayload(payRequest.getUserId(), payRequest.getOrderId(),
                        pipoRequest.getMerchantId(), payRequest.getHost(), pipoRequest.getExtraPayload()))
                .build();
        // The callback sees the finished params before the flow starts.
        callback.initBillingParams(params);
        // The flow is stored before launching so that an update Google sends for this launch finds
        // its callback.
        synchronized (this) {
            billingFlowCallback = callback;
            billingFlowRequest = payRequest;
        }
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        // On a failed launch the stored flow is cleared, so a later unrelated update won't be
        // routed to it. The callback is answered at once on the caller's thread with a null
        // purchase.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            synchronized (this) {
                billingFlowCallback = null;
                billingFlowRequest = null;
            }
            callback.onPurchasesUpdated(new ConsumeResult(result), null, payRequest.getSkuDetails());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Every update is reported as an event first, whether or not a flow is running.
        ConsumeResult result = new ConsumeResult(billingResult);
        EventReporter.getInstance().onPurchaseUpdatedFromGoogle(result, purchases);
        BillingFlowCallback callback;
        PayRequest request;
        // Take-and-clear under the lock means a second update for the same flow goes only to the
        // PurchaseUpdateListener.
        synchronized (this) {
            callback = billingFlowCallback;
            request = billingFlowRequest;
            billingFlowCallback = null;
            billingFlowRequest = null;
        }
        if (callback != null) {
            GoogleCallbackInfo bought = null;
            // Every purchase in the update is remembered with the flow's subscription flag. bought
            // is the last purchase whose SKU equals the requested product: for SKUs a and b and
            // product b it is b's info, and with no match it stays null.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    GoogleCallbackInfo info = remember(purchase, request.getPipoRequest().isSubscription());
                    if (purchase.getSku().equals(request.getProductId())) {
                        bought = info;
                    }
                }
            }
            callback.onPurchasesUpdated(result, bought, request.getSkuDetails());
        }
        // Runs after the flow callback, with Google's raw result and list, whether or not a flow
        // was waiting.
        purchaseUpdateListener.onPurchasesUpdated(billingResult, purchases);
    }

    /**
     * The known purchases go with this wrapper; a wrapper built later starts empty.
     */
    public void destroy() {
        billingClient.endConnection();
        synchronized (BillingClientWrapper.class) {
            instance = null;
        }
    }

    private void addPurchases(List<GoogleCallbackInfo> into, List<Purchase> purchases, boolean isSubscription) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                into.add(remember(purchase, isSubscription));
            }
        }
    }

    /**
     * A later purchase with the same token replaces the earlier entry.
     */
    private GoogleCallbackInfo remember(Purchase purchase, boolean isSubscription) {
        GoogleCallbackInfo info = new GoogleCallbackInfo(purchase, isSubscription);
        knownPurchases.put(purchase.getPurchaseToken(), info);
        return info;
    }
}
