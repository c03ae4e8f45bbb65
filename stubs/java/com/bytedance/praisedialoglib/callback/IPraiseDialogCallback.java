// Stands in for the praise-dialog library's dialog callback: what the dialog shown reports back.
package com.bytedance.praisedialoglib.callback;

public interface IPraiseDialogCallback {
    void onDialogShow();

    void onDialogDismiss();

    void onPraiseBtnClick();

    void onFeedbackBtnClick();
}
