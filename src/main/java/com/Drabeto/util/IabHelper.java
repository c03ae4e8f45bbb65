/*
 * startSetup binds to the billing service and, once connected, asks whether v3 is supported. Only
 * an OK answer sets mSetupDone, which the purchase, query and consume methods check first.
 * launchPurchaseFlow fetches a buy intent and stores the request code and listener; the activity
 * result then comes back through handleActivityResult, which verifies the signed data.
 * queryInventoryAsync and consumeAsync make their blocking binder calls on a new thread and post
 * the result to the main looper, dropping it after dispose. Every service call goes through call,
 * and replies that hold a bundle are unpacked by readBundle.
 */
package com.Drabeto.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing v3 helper. It binds to the Play Store's billing service and speaks its binder
 * protocol (version 3, item type "inapp"). Every purchase is checked against the app's public key
 * before it is reported. Where the Play Store is absent, setup reports billing unavailable.
 */
public class IabHelper {
    /**
     * The service's own codes are zero or positive, while the helper's codes run from -1001 to
     * -1008, so the two never clash.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    public static final String ITEM_TYPE_INAPP = "inapp";
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    // Binder transactions of the billing service, in its interface's order.
    static final int TX_IS_BILLING_SUPPORTED = IBinder.FIRST_CALL_TRANSACTION;
    /**
     * Offset 1 is skipped because no call here uses it.
     */
    static final int TX_GET_BUY_INTENT = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TX_GET_PURCHASES = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TX_CONSUME_PURCHASE = IBinder.FIRST_CALL_TRANSACTION + 4;

    public interface OnIabSetupFinishedListener {
        public void onIabSetupFinished(IabResult result);
    }
    public interface QueryInventoryFinishedListener {
        public void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
    public interface OnIabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, Purchase info);
    }
    public interface OnConsumeFinishedListener {
        public void onConsumeFinished(Purchase purchase, IabResult result);
    }

    Context mContext;
    String mSignatureBase64;
    boolean mDebugLog = false;
    /**
     * Set only by an OK answer to the supported check and cleared by dispose. The public
     * operations throw while it is false.
     */
    boolean mSetupDone = false;
    /**
     * Once set it stays set. A connection or an async result that arrives after dispose is
     * ignored.
     */
    boolean mDisposed = false;
    /**
     * Set on connect and cleared on disconnect or dispose. call reads it once into a local.
     */
    IBinder mService;
    ServiceConnection mServiceConn;
    /**
     * This field and mPurchaseListener hold the one pending purchase flow, and a second launch
     * overwrites the first.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;
    /**
     * Delivers async results on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context keeps the binding independent of any one activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that completes after dispose is dropped, and the setup listener is
                // never called.
                if (mDisposed) return;
                mService = service;
                IabResult result;
                try {
                    // The arguments are API version 3, the package name and the item type, and the
                    // reply holds a single int response.
                    int response = call(TX_IS_BILLING_SUPPORTED, 3, mContext.getPackageName(), ITEM_TYPE_INAPP).readInt();
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 not supported.");
                    // On any other answer the listener still gets the result, but later operations
                    // fail in checkSetupDone.
                    mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // mSetupDone stays true, so later calls fail inside call with a RemoteException
                // instead of the setup check.
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        // Binding is tried only when some service resolves for the intent. A false from
        // bindService means nothing is bound, so the code falls through to report billing
        // unavailable.
        if (services != null && !services.isEmpty() && mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            return;
        }
        // Cleared so that dispose does not unbind a connection that was never bound.
        mServiceConn = null;
        logDebug("Billing service unavailable on device.");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    public void dispose() {
        mSetupDone = false;
        if (mServiceConn != null) {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered, and that case is ignored.
            try {
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mDisposed = true;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        IabResult result;
        try {
            // The arguments are version, package, sku, item type and the developer payload
            // extraData, and a null payload is written as a null string.
            Bundle buyIntentBundle = readBundle(call(TX_GET_BUY_INTENT, 3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData));
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                // If the bundle is null, getResponseCode reports OK, and this line then throws a
                // NullPointerException, which the catch below turns into
                // IABHELPER_SEND_INTENT_FAILED. A missing BUY_INTENT fails the same way at
                // getIntentSender.
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Both are stored before launching, so the result can be matched to this flow.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                // The result arrives in act's onActivityResult, which has to pass it on to
                // handleActivityResult.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException | NullPointerException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Cleared so a later activity result is not taken for this failed flow.
        mPurchaseListener = null;
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Takes the purchase flow's activity result; false when the request code is not the flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is taken and cleared first, so each flow reports at most once.
        mPurchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // When the extras are null or carry no code, the response reads as OK.
        int response = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || signature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            try {
                // The purchase is parsed before verification so a failed check can still report
                // its sku and the purchase itself. Bad JSON gives IABHELPER_BAD_RESPONSE instead.
                Purchase purchase = new Purchase(purchaseData, signature);
                if (!verifyPurchase(purchaseData, signature)) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                }
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The activity finished normally but the service refused, so its own code is passed
            // on.
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        // A fresh thread for each query, because the binder calls block.
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    queryPurchases(inv);
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult res = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        // mDisposed is checked on the main thread at delivery time, so a dispose
                        // made while the query ran suppresses the callback.
                        if (!mDisposed) listener.onQueryInventoryFinished(res, inv);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        new Thread(new Runnable() {
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                try {
                    consume(purchase);
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult res = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        if (!mDisposed) listener.onConsumeFinished(purchase, res);
                    }
                });
            }
        }).start();
    }

    void consume(Purchase purchase) throws IabException {
        String token = purchase.getToken();
        // A null or empty token fails before any binder call.
        if (TextUtils.isEmpty(token)) throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        try {
            // The arguments are version, package and purchase token.
            int response = call(TX_CONSUME_PURCHASE, 3, mContext.getPackageName(), token).readInt();
            if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, "Error consuming sku " + purchase.getSku());
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase, e);
        }
    }

    // Owned purchases page by page; a purchase whose signature fails is left out and the query fails.
    void queryPurchases(Inventory inv) throws IabException {
        // Verification failures are only flagged, so every page is still read and each verified
        // purchase added before the query fails.
        boolean verificationFailed = false;
        // null on the first page, which is written as a null string, asks for the start of the
        // list.
        String continueToken = null;
        try {
            do {
                Bundle owned = readBundle(call(TX_GET_PURCHASES, 3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken));
                int response = getResponseCode(owned);
                if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, "Error refreshing inventory (querying owned items).");
                ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (purchaseData == null || signatures == null) throw new IabException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                // Purchase data and signatures are paired by index.
                for (int i = 0; i < purchaseData.size(); ++i) {
                    if (verifyPurchase(purchaseData.get(i), signatures.get(i))) inv.addPurchase(new Purchase(purchaseData.get(i), signatures.get(i)));
                    else verificationFailed = true;
                }
                // A non-empty continuation token asks for the next page. For two pages, the first
                // reply carries a token and the second none, which ends the loop.
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        // Thrown after all pages are read, so inv still holds the verified purchases, and
        // queryInventoryAsync passes it along with the failure.
        if (verificationFailed) throw new IabException(IABHELPER_VERIFICATION_FAILED, "Purchase signature verification failed.");
    }

    // Sends one transaction to the billing service; the reply is positioned after its exception header.
    Parcel call(int code, Object... args) throws RemoteException {
        IBinder service = mService;
        if (service == null) throw new RemoteException("Billing service is not connected");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            for (Object arg : args) {
                // Integers go out as ints and anything else as a string. A null argument fails the
                // instanceof test and is written as a null string.
                if (arg instanceof Integer) data.writeInt((Integer) arg);
                else data.writeString((String) arg);
            }
            service.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply and leaves the reply
            // positioned at the result. The returned parcel belongs to the caller.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is recycled here because the caller never receives it, while
            // the request parcel is recycled in every case.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    static Bundle readBundle(Parcel reply) {
        try {
            // A leading 0 flag means the service wrote no bundle, so null is returned and
            // getResponseCode then reads it as OK.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    static int getResponseCode(Bundle b) {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        // A missing code counts as OK. Integer and Long values both pass the Number test, and any
        // other type gives IABHELPER_BAD_RESPONSE.
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Number) return ((Number) o).intValue();
        return IABHELPER_BAD_RESPONSE;
    }

    // SHA1withRSA signature of the purchase JSON, checked with the app's base64 X.509 public key.
    boolean verifyPurchase(String signedData, String signature) {
        // An empty data string, key or signature fails at once, without any decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) return false;
        try {
            // The key is decoded again on every check.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("IabHelper", "Purchase verification failed: " + e);
            return false;
        }
    }

    void logDebug(String msg) {
        // Logs only after enableDebugLogging(true).
        if (mDebugLog) Log.d("IabHelper", msg);
    }
}
