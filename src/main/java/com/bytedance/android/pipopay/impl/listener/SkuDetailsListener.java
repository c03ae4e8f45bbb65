/*
 * Receives the status and the SkuDetails list returned by a product details query.
 */
package com.bytedance.android.pipopay.impl.listener;

import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.model.SkuDetails;

import java.util.List;

public interface SkuDetailsListener {

    void onSkuDetailsResponse(ConsumeResult consumeResult, List<SkuDetails> skuDetailsList);
}
