package com.bytedance.ttgame.sdk.module.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A question with a confirm and a cancel button; backing out of it counts as cancel.
 */
public class BaseDialogCancelable {
    private final Activity activity;

    public BaseDialogCancelable(Activity activity) {
        this.activity = activity;
    }

    public void show(String message, String confirmText, String cancelText, Runnable onConfirm, Runnable onCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(confirmText, (dialog, which) -> onConfirm.run())
                .setNegativeButton(cancelText, (dialog, which) -> onCancel.run())
                .setOnCancelListener(dialog -> onCancel.run())
                .show();
    }
}
