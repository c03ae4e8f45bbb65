package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.sdk.account.api.call.MobileCall;
import com.bytedance.sdk.account.mobile.query.ForceBindLoginQuery;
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

    /** A login that names no platform (a carrier's forced bind). */
    public AbstractPlatformAuth() {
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

    /** Reports a failed authorization as onError does, for subclasses that handle the error themselves. */
    protected void handleAuthorizeError(AuthorizeError error) {
        AuthMonitor.platformAuthEvent(platformName, "auth", 0, error.platformErrorCode, error.platformErrorMsg, error.isCancel, null);
    }

    /** A failed forced bind login as an authorization error: the passport's code and message. */
    protected AuthorizeError getForceBindErrorResponse(MobileCall<ForceBindLoginQuery> response, String netType) {
        AuthorizeError error = new AuthorizeError();
        error.platformErrorCode = String.valueOf(response.error);
        error.platformErrorMsg = response.errorMsg;
        return error;
    }

    public abstract void onBindSuccess(MobileCall<ForceBindLoginQuery> response);

    public abstract void onBindError(AuthorizeError error);
}
