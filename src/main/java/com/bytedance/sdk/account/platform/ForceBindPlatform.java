/*
 * Runs a forced bind-login once a platform authorization succeeds. onSuccess stores the token,
 * network type and carrier app id from the result bundle and sends them to the account API with a
 * callback that forwards the outcome to onBindSuccess or onBindError. Authorization failures go
 * through handleAuthorizeError, then onBindError. The volatile cancelled flag and bindCall are
 * shared with cancel(), so each entry point checks the flag first.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.MobileCall;
import com.bytedance.sdk.account.impl.AccountApiImpl;
import com.bytedance.sdk.account.mobile.query.ForceBindLoginQuery;
import com.bytedance.sdk.account.mobile.thread.call.ForceBindCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeError;

public abstract class ForceBindPlatform extends AbstractPlatformAuth {
    private static final int LOGIN_TYPE = 1;
    private Context context;
    private volatile boolean cancelled;
    private String source;
    private String accessToken;
    private String netType;
    private String carrierAppId;
    private volatile ForceBindCallback bindCall;
    protected AccountApi accountApi;

    public ForceBindPlatform(Context context, String source) {
        this.context = context;
        accountApi = AccountApiImpl.instance();
        cancelled = false;
        this.source = source;
    }

    @Override
    public void onSuccess(Bundle authData) {
        if (cancelled) {
            return;
        }

        saveTokens(authData);

        bindCall = new ForceBindCallback() {
            @Override
            public void onSuccess(MobileCall<ForceBindLoginQuery> response) {
                onBindSuccess(response);
            }

            @Override
            public void onError(MobileCall<ForceBindLoginQuery> response, int questType) {
                onBindError(getForceBindErrorResponse(response, netType));
            }
        };

        // cancel() may have run after the first check while bindCall was still unset, leaving it
        // nothing to cancel; checking again here stops the request from being sent.
        if (cancelled) {
            bindCall.cancel();
            return;
        }

        accountApi.oneForceBindLogin(accessToken, netType, source, LOGIN_TYPE, carrierAppId, null, bindCall);
    }

    @Override
    public void onError(AuthorizeError error) {
        if (cancelled) {
            return;
        }

        handleAuthorizeError(error);

        onBindError(error);
    }

    public void cancel() {
        cancelled = true;
        if (bindCall != null) {
            bindCall.cancel();
        }
    }

    private void saveTokens(Bundle authData) {
        // Bundle.getString returns null for a missing key, so any absent entry reaches the request
        // as null.
        accessToken = authData.getString("access_token");
        netType = authData.getString("net_type");
        carrierAppId = authData.getString("carrier_app_id");
    }

}
