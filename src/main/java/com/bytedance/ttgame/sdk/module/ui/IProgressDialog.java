package com.bytedance.ttgame.sdk.module.ui;

/**
 * A screen that shows a blocking loading indicator while a request runs.
 */
public interface IProgressDialog {
    void showLoading();

    void dismissLoadingDialog();
}
