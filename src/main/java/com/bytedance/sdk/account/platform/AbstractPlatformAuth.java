package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.sdk.account.monitor.AuthMonitor;
import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeError;

/**
 * Reports every auth result to AuthMonitor under the platform name before the subclass handler
 * runs, so subclasses need not log it.
 */
public abstract class AbstractPlatformAuth implements AuthCallback {
    private String platformName;
    public AbstractPlatformAuth(String platformName) {
        this.platformName = platformName;
    }


    @Override
    public void onSuccess(Bundle bundle) {
        AuthMonitor.platformAuthEvent(platformName, "auth", 1, null, null, false, null);
        onAuthSuccess(bundle);
    }

    @Override
    public void onError(AuthorizeError error) {
        // Reads the platform code, message and cancel flag from error, so error must not be null.
        AuthMonitor.platformAuthEvent(platformName, "auth", 0, error.platformErrorCode, error.platformErrorMsg, error.isCancel, null);
        onAuthError(error);
    }

    public abstract void onAuthError(AuthorizeError error);

    public abstract void onAuthSuccess(Bundle bundle);
}
