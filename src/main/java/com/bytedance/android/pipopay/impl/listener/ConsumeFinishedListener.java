/*
 * Receives the outcome of consuming a purchase, together with the callback info of the purchase
 * that was consumed.
 */
package com.bytedance.android.pipopay.impl.listener;

import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;

/**
 * 消耗回调
 */
public interface ConsumeFinishedListener {
    void onConsumeFinished(ConsumeResult consumeResult, GoogleCallbackInfo googleCallbackInfo);
}
