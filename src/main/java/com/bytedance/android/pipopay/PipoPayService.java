/*
 * Contract for the payment service: it is initialised with a PipoPayConfig, then queries product
 * and subscription details, starts payments, checks unfinished orders and handles rewards. Every
 * operation returns void, so outcomes arrive through callbacks: the PipoObserver instances
 * registered with addPipoObserver, or the QueryResultListener passed to queryUnFinishedOrders.
 * getConfiguration and hasInited let callers inspect the current state.
 */
package com.bytedance.android.pipopay;

import android.app.Activity;
import android.content.Context;

import com.bytedance.android.pipopay.api.PipoObserver;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.impl.listener.QueryResultListener;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;

import java.util.List;

import org.json.JSONObject;

public interface PipoPayService {


    void initOnApplication(PipoPayConfig pipoPayConfig);

    void updateSettings(Context context, JSONObject settingsObject);

    void updateHost(String host);

    /**
     * 查询商品详情
     */
    void queryProductDetails(List<String> productIds, String requestIdForMonitor);


    /**
     * 查询订阅商品详情
     */
    void querySubscriptionDetails(List<String> productIds);

    /**
     * 发起支付
     */
    void newPay(Activity activity, PipoRequest request);

    /**
     * 查询未完成订单
     */
    void queryUnFinishedOrders(QueryResultListener resultListener);

    /**
     * Paired with removePipoObserver; a removal needs the same instance that was added.
     */
    void addPipoObserver(PipoObserver pipoObserver);


    void removePipoObserver(PipoObserver pipoObserver);

    PipoPayConfig getConfiguration();

    boolean hasInited();

    void onAppResume();

    void executeUnUploadTokenOrder(GoogleCallbackInfo googleCallbackInfo);

    void queryRewards();

    void acquireReward(PipoRequest pipoRequest);
}
