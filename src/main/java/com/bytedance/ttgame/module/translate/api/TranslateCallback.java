package com.bytedance.ttgame.module.translate.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

/**
 * One model per text asked for, in the same order.
 */
public interface TranslateCallback {
    void onSuccess(List<TranslateModel> result);

    void onFail(GSDKError error);
}
