package com.bytedance.android.pipopay.api;

import java.util.List;

/**
 * Only onPayCallback and onPayTimeOutCallback are abstract. Every other callback has an empty
 * default body, so an implementer overrides just the ones it needs, and an unhandled callback is
 * silently dropped.
 */
public interface PipoObserver {

    /**
     * sdk 初始化结果回调
     *
     * @param result 初始化结果
     *               <p>
     *               Result.RESULT_SUCCESS 初始化成功
     *               <p>
     *               其他通过 result.getCode() 和 resut.getMessage() 查看
     */
    default void onInitCallback(PayResult2 result) {
    }

    /**
     * 获取商品详情回调
     *
     * @param result         查询结果
     *                       {@link PayResult2.QueryCode}
     * @param productDetails 商品信息
     *                       <p>
     *                       {@link com.bytedance.android.pipopay.api.PayResult2.QueryCode#QUERY_RESULT_SUCCESS }
     *                       时有效，其他情况此字段为空，result中有对应错误码和错误信息，
     *                       <p>
     *                       如果为空，productDetails.size() == 0,表示查询结果为空
     */
    default void onQueryCallback(PayResult2 result, List<ProductDetails> productDetails) {
    }


    /**
     * 订阅商品查询回调
     */
    default void onQuerySubscriptionCallback(PayResult2 result, List<SubscriptionDetails> productDetailsList) {
    }

    /**
     * 支付结果回调
     */
    void onPayCallback(PayResult2 result, PayOrder payOrder);

    default void onExtraPayCallback(PayResult2 result, PayOrder payOrder) {
    }


    default void onQueryRewardsCallback(PayResult2 result, boolean hasReward, List<ProductDetails> rewards) {
    }

    default void onRewardsPayCallback(PayResult2 result, PayOrder payOrder) {
    }

    /**
     * 支付超时
     */
    void onPayTimeOutCallback(PayOrder payOrder);


}
