package com.bytedance.sdk.account.platform;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The sign-in platforms (Google, Facebook, VK) are not part of this build: their services grant the
 * authorization at once, with a token made from the request (platform, app, what was asked) and a
 * serial, delivered on the main thread as the platform's activity result would be.
 */
public final class PlatformGrant {
    private static final AtomicLong serial = new AtomicLong();

    private PlatformGrant() {
    }

    public static void grant(String platform, String request, AuthorizeCallback callback) {
        final Bundle data = new Bundle();
        data.putString("access_token", platform + "." + request + "." + serial.incrementAndGet());
        data.putString("platform", platform);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(data));
    }
}
