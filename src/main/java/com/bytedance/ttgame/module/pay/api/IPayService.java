package com.bytedance.ttgame.module.pay.api;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

import timber.log.Timber;

/**
 * In-app payment through Google Play: init once with the config, then pay, query products,
 * subscriptions and preregister rewards, and receive rewards.
 */
public interface IPayService extends IModuleApi {
    void init(Context context, PayConfig payConfig);

    void pay(Context context, PayInfo payInfo, ICallback<PayResult> callback);

    void queryProductDetails(List<String> skuIds, ICallback<ProductList> callback);

    void querySubscriptionDetails(List<String> skuIds, ICallback<ProductList> callback);

    void setExtraPayCallback(ICallback<PayResult> callback);

    void queryRewards(PayCallback<List<String>> callback);

    void receiveRewards(I18nPayInfo rewardRequest, ICallback<PayResult> callback);

    /**
     * A service that takes no activity results logs the one it is handed.
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.tag("{PayService}").w("onActivityResult(%d, %d) is not handled by %s", requestCode, resultCode, getClass().getName());
    }
}
