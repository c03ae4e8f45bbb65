/*
 * Keeps one loading dialog per activity, made on the first showLoading and then reused. Both calls
 * check its state first, so repeated calls neither stack dialogs nor fail, and onDestroy dismisses
 * it before the window goes.
 */
package com.bytedance.ttgame.sdk.module.ui;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The SDK's screens: an activity with a loading indicator that can't be cancelled by the user.
 */
public class BaseGameActivity extends AppCompatActivity implements IProgressDialog {
    private ProgressDialog loadingDialog;

    @Override
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dismiss comes before super.onDestroy so the dialog doesn't outlive the activity's
        // window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
