/*
 * Runs in-app purchases through IabHelper and reports each outcome to the engine through
 * SendFancyMessage, which forwards to UIGlobal.active.jni.FancyMessageInAppBilling. Initialize
 * builds the listeners and starts helper setup. A successful setup queries the inventory, and a
 * successful inventory reports init success and then each owned purchase. Successful purchases and
 * restored purchases are kept in mPurchaseMap by SKU until FinishPurchase consumes them. After
 * Destory nulls mHelper, the purchase and consume listeners drop results, while the setup and
 * inventory listeners report init failure. The activity must forward its results to
 * ActivityResult.
 */
package com.Drabeto.F3D;

import android.content.Intent;

import com.Drabeto.Application.UIGlobal;
import com.Drabeto.util.IabHelper;
import com.Drabeto.util.IabResult;
import com.Drabeto.util.Inventory;
import com.Drabeto.util.Purchase;

import java.util.HashMap;
import java.util.Map;

public class AndroidInAppBilling extends FancyInAppBilling
{
    /**
     * Message types passed as the first argument of SendFancyMessage, in success/failure pairs for
     * payment, initialisation and consumption.
     */
    public static final int					_RESULT_PAYSUCCESS = 1;
    public static final int					_RESULT_PAYFAILED = 2;
    public static final int					_RESULT_INITSUCCESS = 3;
    public static final int					_RESULT_INITFAILED = 4;
    public static final int					_RESULT_FINISHSUCCESS = 5;
    public static final int					_RESULT_FINISHFAILED = 6;
    /**
     * Error codes that GetErrorCode yields; success messages pass 0 instead.
     */
    public static final int					_ERROR_UNKNOWN = 0;
    public static final int					_ERROR_CLENTINVALID = 1;
    public static final int					_ERROR_CANCELLED = 2;
    public static final int					_ERROR_INVALID = 3;
    public static final int					_ERROR_NOTALLOWED = 4;
    public static final int					_ERROR_ARGUMENTSINVALID = 6;
    public static final int					_ERROR_REMOTEEXCEPTION = 7;
    public static final int					_ERROR_VERIFICATIONFAILED = 8;

    private IabHelper                           mHelper;
    private IabHelper.OnIabPurchaseFinishedListener
                                                mPurchaseFinishedListener;
    private IabHelper.QueryInventoryFinishedListener
                                                mGotInventoryListener;
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
    /**
     * Unconsumed purchases keyed by SKU, so a later purchase of the same SKU replaces the earlier
     * one. The purchase and inventory listeners fill it; FinishPurchase reads it and the consume
     * listener empties it.
     */
    private Map<String, Purchase>               mPurchaseMap;

    public void Initialize(String public_key)
    {
        // Stores this object in the inherited mInstance field.
        mInstance = this;
        mHelper = null;
        mPurchaseMap = new HashMap<String, Purchase>();
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
        {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info)
            {
                // Ignores results that arrive after Destory.
                if(mHelper == null) return;
                // On failure info may be null, so SKU and JSON are sent only when present, and the
                // order id and signature are always null.
                if(result.isFailure())
                    SendFancyMessage(_RESULT_PAYFAILED, null, info != null ? info.getSku() : null, info != null ? info.getOriginalJson() : null,
                            null, null, GetErrorCode(result.getResponse()));
                else
                {
                    // Kept so that FinishPurchase can later consume the purchase by SKU alone.
                    mPurchaseMap.put(info.getSku(), info);
                    SendFancyMessage(_RESULT_PAYSUCCESS, info, info.getSku(), info.getOriginalJson(),
                            info.getOrderId(), info.getSignature(), 0);
                }
            }
        };
        mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if(mHelper == null) return;
                if (result.isSuccess())
                {
                    SendFancyMessage(_RESULT_FINISHSUCCESS, null, purchase.getSku(), purchase.getOriginalJson(),
                            purchase.getOrderId(), purchase.getSignature(), 0);
                    // The entry is removed only on success, so after a failed consume the purchase
                    // stays in the map and FinishPurchase can try again.
                    mPurchaseMap.remove(purchase.getSku());
                }
                else
                    SendFancyMessage(_RESULT_FINISHFAILED, null, purchase.getSku(), purchase.getOriginalJson(),
                            purchase.getOrderId(), purchase.getSignature(), GetErrorCode(result.getResponse()));
                return;
            }
        };
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
                // A failed query and a disposed helper both report init failure, and no purchases
                // are restored.
                if (mHelper == null || result.isFailure())
                    SendFancyMessage(_RESULT_INITFAILED, null, null, null, null, null, GetErrorCode(result.getResponse()));
                else
                {
                    // Init success goes out first, followed by one PAYSUCCESS for each owned
                    // purchase, each also stored for a later FinishPurchase.
                    SendFancyMessage(_RESULT_INITSUCCESS, null, null, null, null, null, 0);
                    for(Purchase info : inventory.getAllPurchases())
                    {
                        mPurchaseMap.put(info.getSku(), info);
                        SendFancyMessage(_RESULT_PAYSUCCESS, info, info.getSku(), info.getOriginalJson(),
                                info.getOrderId(), info.getSignature(), 0);
                    }
                }
            }
        };
        // The listeners already exist here because the setup callback below hands
        // mGotInventoryListener to queryInventoryAsync.
        mHelper = new IabHelper(UIGlobal.active, public_key);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // If setup fails, the inventory is never queried.
                if (mHelper == null || !result.isSuccess())
                {
                    SendFancyMessage(_RESULT_INITFAILED, null, null, null, null, null, GetErrorCode(result.getResponse()));
                    return;
                }
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }


    public void Purchase(String sku, String json)
    {
        try
        {
            // 1001 is the request code for the flow, and json goes along as extra data. The
            // outcome comes back through ActivityResult, which hands the activity result to the
            // helper.
            mHelper.launchPurchaseFlow(UIGlobal.active, sku, 1001, mPurchaseFinishedListener, json);
        }
        catch(IllegalStateException e)
        {
            // When the helper throws IllegalStateException, the engine still gets PAYFAILED for
            // this SKU, with error code 0 (_ERROR_UNKNOWN).
            SendFancyMessage(_RESULT_PAYFAILED, null, sku, null, null, null, 0);
            e.printStackTrace();
        }
    }

    public void FinishPurchase(final Object info)
    {
        // info is expected to be a Purchase object, such as one sent with PAYSUCCESS. Only its SKU
        // is used, so the map's stored purchase is the one consumed.
        final String sku = ((Purchase)info).getSku();
        // SKUs that are not in the map are ignored without any message.
        if(!mPurchaseMap.containsKey(sku)) return;
        // Consumption is posted to the active activity's UI thread. The map is read inside run, so
        // it gets the entry as it is at that moment.
        UIGlobal.active.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                mHelper.consumeAsync(mPurchaseMap.get(sku), mConsumeFinishedListener);
            }
        });
    }

    public void SendFancyMessage(int type, Object info, String sku, String json, String order_id, String signature, int error_code)
    {
        UIGlobal.active.jni.FancyMessageInAppBilling(type, info, sku, json, order_id, signature, error_code);
    }

    @Override
    public void Destory()
    {
        // A second call does nothing because mHelper is already null.
        if (mHelper == null) return;
        mHelper.dispose();
        mHelper = null;
    }

    @Override
    public boolean ActivityResult(int requestCode, int resultCode, Intent data)
    {
        // With no helper this returns false, so the caller treats the result as not handled.
        // Otherwise the helper decides.
        if (mHelper == null) return false;
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    // Maps billing response codes to the engine's error codes.
    public int GetErrorCode(int response)
    {
        // For example, a response of 7 or 8 gives _ERROR_NOTALLOWED, -1005 gives _ERROR_CANCELLED,
        // and 0 or any unlisted value gives _ERROR_UNKNOWN.
        switch(response)
        {
            case -1005:
                return _ERROR_CANCELLED;
            case -1003:
                return _ERROR_VERIFICATIONFAILED;
            case -1001:
                return _ERROR_REMOTEEXCEPTION;
            case 3:
                return _ERROR_CLENTINVALID;
            case 4:
                return _ERROR_INVALID;
            case 5:
                return _ERROR_ARGUMENTSINVALID;
            case 7:
            case 8:
                return _ERROR_NOTALLOWED;
            default:
                return _ERROR_UNKNOWN;
        }
    }
}
