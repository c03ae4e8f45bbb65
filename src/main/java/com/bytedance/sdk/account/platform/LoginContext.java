package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.h;
import com.bytedance.sdk.account.impl.AccountApiImpl;
import com.bytedance.sdk.account.platform.base.AuthorizeError;
import com.bytedance.sdk.account.platform.base.b;

/**
 * A login with a platform: given as the callback of the platform's authorization, it logs in to
 * the passport with the data granted, through the platform's auth task, and reports the passport's
 * result. A failed authorization reports -1001 (cancelled) or -1004, with the platform's code and
 * message as the detail.
 */
public abstract class LoginContext extends AccountPlatform implements b {
    protected final AccountApi api;
    protected final AccountApi accountApi;
    private int appAuth;

    public LoginContext(Context context, String platformAppId, String platformName) {
        super(context, platformAppId, platformName);
        api = accountApi = AccountApiImpl.createBDAccountApi(context);
    }

    /** The platform's auth mode for this login. */
    public void setAppAuth(int auth) {
        appAuth = auth;
    }

    @Override
    public void onSuccess(Bundle data) {
        AuthTask.AuthTaskFactory factory = delegateMap.get(platformName);
        if (factory == null) {
            onLoginError(authError(-1004, "no auth task for " + platformName, null));
            return;
        }
        factory.createLogin(this).startLogin(data);
    }

    @Override
    public void onError(AuthorizeError error) {
        onLoginError(authError(error.isCancel ? -1001 : -1004, error.platformErrorMsg, error.platformErrorCode));
    }

    static h authError(int code, String message, String platformCode) {
        h result = new h(false, 0);
        result.error = code;
        result.errorMsg = message;
        result.mDetailErrorCode = com.bytedance.ttgame.sdk.module.utils.NumberUtils.getInteger(platformCode, code);
        result.mDetailErrorMsg = message;
        return result;
    }

    public abstract void onLoginSuccess(h result);

    public abstract void onLoginError(h result);

    /** The passport login's callback, for the auth tasks. */
    public class LoginCallback extends ApiCallback<h> {

        @Override
        public void onSuccess(h result) {
            onLoginSuccess(result);
        }

        @Override
        public void onError(h result, int error) {
            onLoginError(result);
        }
    }
}
