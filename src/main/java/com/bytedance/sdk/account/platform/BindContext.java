/*
 * Acts as the platform authorization's callback for a bind. On success it looks up the auth task
 * factory registered for platformName, creates a bind task and starts it with the granted data. On
 * a failure, or when no factory exists, it reports onBindError instead. The inner BindCallback
 * forwards the passport's bind result to onBindSuccess or onBindError.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.h;
import com.bytedance.sdk.account.impl.AccountApiImpl;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeError;

/**
 * Binds a platform account to the user logged in: like LoginContext, with a bind request.
 */
public abstract class BindContext extends AccountPlatform implements AuthorizeCallback {
    protected final AccountApi api;
    protected final AccountApi accountApi;

    public BindContext(Context context, String platformAppId, String platformName) {
        super(context, platformAppId, platformName);
        // Both fields hold the same AccountApi.
        api = accountApi = AccountApiImpl.createBDAccountApi(context);
    }

    @Override
    public void onSuccess(Bundle data) {
        AuthTask.AuthTaskFactory factory = delegateMap.get(platformName);
        if (factory == null) {
            // A platform with no registered factory fails at once with -1004 and a null platform
            // code.
            onBindError(LoginContext.authError(-1004, "no auth task for " + platformName, null));
            return;
        }
        factory.createBind(this).startBind(data);
    }

    @Override
    public void onError(AuthorizeError error) {
        // A user cancel maps to -1001 and any other failure to -1004, keeping the platform's
        // message and code.
        onBindError(LoginContext.authError(error.isCancel ? -1001 : -1004, error.platformErrorMsg, error.platformErrorCode));
    }

    public abstract void onBindSuccess(h result);

    public abstract void onBindError(h result);

    /** The passport bind's callback, for the auth tasks. */
    public class BindCallback extends ApiCallback<h> {

        @Override
        public void onSuccess(h result) {
            onBindSuccess(result);
        }

        @Override
        public void onError(h result, int error) {
            onBindError(result);
        }
    }
}
