package com.bytedance.ttgame.module.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The account module's short message to the user, shown on the main thread.
 */
public final class GAccountToast {
    private GAccountToast() {
    }

    public static void newBuilder(final Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }
}
