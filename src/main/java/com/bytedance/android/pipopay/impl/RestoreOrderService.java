/*
 * Keeps a JSON object in PipoLocalSettings that maps each order id to the time it was first seen;
 * the object is read and rewritten whole on every change. onGoogleCallback adds orders,
 * onSuccessFinishedTokenUpload removes them, and restore prunes old orders, queries again and
 * reschedules itself. All scheduling goes through one Runnable on a main-thread handler, so
 * removeCallbacks can cancel any pending run.
 */
package com.bytedance.android.pipopay.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.services.interfaze.RestoreOrderListener;
import com.bytedance.android.pipopay.impl.services.interfaze.SettingsService;
import com.bytedance.android.pipopay.impl.setttings.PipoLocalSettings;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new restore of orders: every order Google reports paid is kept (in the local settings, with
 * the time it was first seen) until its token upload succeeds. A while after the Google panel
 * closes, and then every restore interval while orders are kept, Google's purchases are asked
 * for again and each kept one goes through the token upload anew; orders older than the maximum
 * restore time are dropped.
 */
class RestoreOrderService implements RestoreOrderListener {
    private final SettingsService settings;
    /**
     * Built on the main looper, so restore and its rescheduling run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable, so removeCallbacks finds exactly what postDelayed queued.
     */
    private final Runnable restoreTask = this::restore;

    RestoreOrderService(SettingsService settings) {
        this.settings = settings;
    }

    @Override
    public boolean isEnableRestoreOrder() {
        return settings.isUseNewRestoreOrder();
    }

    @Override
    public void updateSettings() {
        // Turning the feature off cancels any pending run. Turning it back on starts nothing until
        // the next panel dismissal.
        if (!isEnableRestoreOrder()) {
            handler.removeCallbacks(restoreTask);
        }
    }

    @Override
    public void onGooglePanelDismiss(PayRequest payRequest) {
        if (isEnableRestoreOrder()) {
            // Removing first leaves a single pending run after repeated dismissals, with its delay
            // counted from the latest one.
            handler.removeCallbacks(restoreTask);
            handler.postDelayed(restoreTask, settings.getTryToStartRestoreTaskDelayAfterGpDismissInMill());
        }
    }

    @Override
    public void onGoogleCallback(GoogleCallbackInfo callbackInfo) {
        String orderId = callbackInfo == null ? null : callbackInfo.getSelfOrderId();
        // Only purchases in the PURCHASED state with a non-empty self order id are kept; pending
        // or other states are ignored.
        if (TextUtils.isEmpty(orderId) || callbackInfo.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        JSONObject orders = orders();
        // A repeated callback keeps the first-seen time, so an order's age is never reset.
        if (!orders.has(orderId)) {
            put(orders, orderId, System.currentTimeMillis());
            save(orders);
        }
    }

    @Override
    public void onSuccessFinishedTokenUpload(String orderId) {
        JSONObject orders = orders();
        // Saves only when an entry was removed; a null or unknown order id writes nothing.
        if (orderId != null && orders.remove(orderId) != null) {
            save(orders);
        }
    }

    @Override
    public void onFailedFinishedTokenUpload(String orderId) {
        // A failed upload leaves the order kept, so a later restore retries it until it ages out.
        PipoLogger.w("{PipoPay}", "RestoreOrderService: token upload failed, order kept for restore: " + orderId);
    }

    private void restore() {
        JSONObject orders = orders();
        long now = System.currentTimeMillis();
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            // With a maximum of 86,400,000 and an order saved at now minus 90,000,000, the age is
            // larger, so the order is dropped. A value that is missing or not a number reads as 0
            // and is dropped too.
            if (now - orders.optLong(it.next()) > settings.getMaxRestoreOrderTimeInMill()) {
                it.remove();
            }
        }
        // Saved even when nothing was dropped, which also rewrites unparseable stored text as
        // valid JSON.
        save(orders);
        // Ends the loop: nothing is rescheduled once no orders remain or the feature is off.
        if (orders.length() == 0 || !isEnableRestoreOrder()) {
            return;
        }
        PipoPay.getPipoPayService().queryUnFinishedOrders((result, purchases) -> {
            if (purchases == null) {
                return;
            }
            // Reads the orders again inside the callback, so orders uploaded while the query ran
            // are not resent.
            JSONObject kept = orders();
            for (GoogleCallbackInfo purchase : purchases) {
                if (kept.has(purchase.getSelfOrderId())) {
                    PipoPay.getPipoPayService().executeUnUploadTokenOrder(purchase);
                }
            }
        });
        // The next run is scheduled without waiting for the query's answer.
        handler.postDelayed(restoreTask, settings.getRestoreOrderIntervalInMill());
    }

    private JSONObject orders() {
        // Empty or unparseable stored text yields an empty object, which the next save writes
        // over.
        String stored = local().getNeedRestoreOrders();
        try {
            return TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void save(JSONObject orders) {
        local().setNeedRestoreOrders(orders.toString());
    }

    private PipoLocalSettings local() {
        return settings.getLocalSettings();
    }

    /**
     * Catches JSONException so callers need no try block; the exception is ignored.
     */
    private static void put(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
