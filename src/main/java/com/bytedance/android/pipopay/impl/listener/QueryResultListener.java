/*
 * Receives the result status and the list of purchases found when a purchase query finishes.
 */
package com.bytedance.android.pipopay.impl.listener;

import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;

import java.util.List;

public interface QueryResultListener {

    void onQueryFinished(ConsumeResult consumeResult, List<GoogleCallbackInfo> result);
}
