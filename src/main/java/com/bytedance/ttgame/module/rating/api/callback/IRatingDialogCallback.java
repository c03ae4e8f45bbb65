package com.bytedance.ttgame.module.rating.api.callback;

/**
 * What a rating dialog reports back to the SDK.
 */
public interface IRatingDialogCallback {
    void onDialogShow();

    void onDialogDismiss();

    void onPraiseBtnClick();

    void onFeedbackBtnClick();
}
