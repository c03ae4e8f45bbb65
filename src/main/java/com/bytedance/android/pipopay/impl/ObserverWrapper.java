/*
 * Forwards results to one PipoObserverAdapter held in a volatile field, reporting pay and query
 * results to EventReporter first. notifyPayCallback picks the adapter method by the result's
 * PayType: PRE goes to onRewardsPayCallback, the two EXTRA and two CAIJING types go to
 * onExtraPayCallback, and every other type goes to onPayCallback. release clears the field; events
 * are still reported after it, but no observer is called.
 */
package com.bytedance.android.pipopay.impl;

import com.bytedance.android.pipopay.api.PayOrder;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.ProductDetails;
import com.bytedance.android.pipopay.api.SubscriptionDetails;
import com.bytedance.android.pipopay.impl.event.EventReporter;

import org.json.JSONArray;

import java.util.List;

/**
 * Hands results to the observers and reports each as an event. A pay result goes by its PayType:
 * PRE to the rewards callback, EXTRA_* and CAIJING_* to the extra pay callback, any other to the
 * pay callback. After release nothing is handed on.
 */
public class ObserverWrapper {
    private volatile PipoObserverAdapter observer;

    public ObserverWrapper(PipoObserverAdapter observer, PayService payService) {
        this.observer = observer;
    }

    /**
     * Init results go only to the observer and are not reported as events.
     */
    public void notifyInitCallback(PayResult2 result) {
        // The volatile field is read once into a local, so a release between the check and the
        // call can't turn it null mid-call.
        PipoObserverAdapter o = observer;
        if (o != null) {
            o.onInitCallback(result);
        }
    }

    public void notifyPayCallback(PayResult2 result, PayOrder payOrder) {
        // Reported before the null check, so a pay result is logged even after release.
        EventReporter.getInstance().onPayCallBackEvent(result, payOrder);
        PipoObserverAdapter o = observer;
        if (o == null) {
            return;
        }
        switch (result.getPayType()) {
            case PRE:
                o.onRewardsPayCallback(result, payOrder);
                break;
            case EXTRA_TOKEN:
            case EXTRA_QUERY:
            case CAIJING_CALLBACK:
            case CAIJING_TOKEN:
                o.onExtraPayCallback(result, payOrder);
                break;
            default:
                o.onPayCallback(result, payOrder);
                break;
        }
    }

    public void notifyQueryProductDetailsCallback(PayResult2 result, List<ProductDetails> productDetails) {
        EventReporter.getInstance().onQueryCallBackEvent("product", result, toJson(productDetails));
        PipoObserverAdapter o = observer;
        if (o != null) {
            o.onQueryCallback(result, productDetails);
        }
    }

    public void notifyQuerySubscriptionDetailsCallback(PayResult2 result, List<SubscriptionDetails> details) {
        EventReporter.getInstance().onQueryCallBackEvent("subscription", result, toJson(details));
        PipoObserverAdapter o = observer;
        if (o != null) {
            o.onQuerySubscriptionCallback(result, details);
        }
    }

    public void notifyQueryRewardsCallback(PayResult2 result, boolean isUpdate, List<ProductDetails> rewards) {
        EventReporter.getInstance().onQueryCallBackEvent("rewards", result, toJson(rewards));
        PipoObserverAdapter o = observer;
        if (o != null) {
            o.onQueryRewardsCallback(result, isUpdate, rewards);
        }
    }

    public void release() {
        observer = null;
    }

    /**
     * Each item becomes its toString, so a SubscriptionDetails appears in its "{sku=...}" form. A
     * null list gives null, and a null item gives "null".
     */
    private static JSONArray toJson(List<?> list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(String.valueOf(item));
        }
        return array;
    }
}
