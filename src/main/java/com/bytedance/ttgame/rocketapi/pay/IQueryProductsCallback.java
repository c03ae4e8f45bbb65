package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

/**
 * The store's details of the products asked for.
 */
public interface IQueryProductsCallback {
    void onSuccess(List<RocketProductInfo> products);

    void onFailed(GSDKError error);
}
