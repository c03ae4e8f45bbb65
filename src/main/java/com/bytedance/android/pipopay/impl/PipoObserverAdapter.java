/*
 * Fans each PipoObserver callback out to a list of observers while acting as a single
 * PipoObserver. The constructor's observer is added first, and others can be added or removed at
 * any time. Each callback goes to every listed observer, in list order, with the same arguments.
 * The list is a CopyOnWriteArrayList, so each loop walks a snapshot: an observer added or removed
 * during dispatch affects only later callbacks.
 */
package com.bytedance.android.pipopay.impl;

import com.bytedance.android.pipopay.api.PayOrder;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PipoObserver;
import com.bytedance.android.pipopay.api.ProductDetails;
import com.bytedance.android.pipopay.api.SubscriptionDetails;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The config's observer and those added later, told each callback in the order they were added.
 */
public class PipoObserverAdapter implements PipoObserver {
    private final PipoObserver pipoObserver;
    private final List<PipoObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * A null observer is stored but not added, so getPipoObserver returns null and the list starts
     * empty.
     */
    public PipoObserverAdapter(PipoObserver pipoObserver) {
        this.pipoObserver = pipoObserver;
        addPipoObserver(pipoObserver);
    }

    /** The observer this adapter was made with (null if none). */
    public PipoObserver getPipoObserver() {
        return pipoObserver;
    }

    /**
     * Null and duplicate observers (by equals) are ignored, so each observer is called at most
     * once per callback.
     */
    public void addPipoObserver(PipoObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Removing the constructor's observer stops its callbacks, but getPipoObserver still returns
     * it.
     */
    public void removePipoObserver(PipoObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onInitCallback(PayResult2 result) {
        // An exception from one observer ends the loop, so observers later in the list miss that
        // callback.
        for (PipoObserver o : observers) {
            o.onInitCallback(result);
        }
    }

    @Override
    public void onQueryCallback(PayResult2 result, List<ProductDetails> productDetails) {
        for (PipoObserver o : observers) {
            o.onQueryCallback(result, productDetails);
        }
    }

    @Override
    public void onQuerySubscriptionCallback(PayResult2 result, List<SubscriptionDetails> productDetailsList) {
        for (PipoObserver o : observers) {
            o.onQuerySubscriptionCallback(result, productDetailsList);
        }
    }

    @Override
    public void onPayCallback(PayResult2 result, PayOrder payOrder) {
        for (PipoObserver o : observers) {
            o.onPayCallback(result, payOrder);
        }
    }

    @Override
    public void onExtraPayCallback(PayResult2 result, PayOrder payOrder) {
        for (PipoObserver o : observers) {
            o.onExtraPayCallback(result, payOrder);
        }
    }

    @Override
    public void onQueryRewardsCallback(PayResult2 result, boolean hasReward, List<ProductDetails> rewards) {
        for (PipoObserver o : observers) {
            o.onQueryRewardsCallback(result, hasReward, rewards);
        }
    }

    @Override
    public void onRewardsPayCallback(PayResult2 result, PayOrder payOrder) {
        for (PipoObserver o : observers) {
            o.onRewardsPayCallback(result, payOrder);
        }
    }

    @Override
    public void onPayTimeOutCallback(PayOrder payOrder) {
        for (PipoObserver o : observers) {
            o.onPayTimeOutCallback(payOrder);
        }
    }
}
