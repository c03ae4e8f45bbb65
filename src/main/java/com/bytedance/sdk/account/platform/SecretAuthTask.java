/*
 * Sends a platform's auth token and secret, both taken from a result bundle, to the passport to
 * log in, bind or fetch a profile. The nested Factory gives one task for each mode. Each mode
 * method returns at once when its context is null. Otherwise it reads the bundle, keeps the new
 * callback and calls the context's API with the platform app id, the token, the secret, 0 and no
 * extra parameters. Cancelling a mode cancels its stored callback and drops the context, so later
 * calls of that mode do nothing.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class SecretAuthTask extends AuthTask {
    private ProfilePlatform.ProfileCallbackAdapter profileCall;
    private BindContext.BindCallback bindCall;
    private LoginContext.LoginCallback loginCall;
    private String authToken;
    private String userId;
    private String userName;
    private String secret;

    SecretAuthTask(LoginContext context) {
        super(context);
    }

    SecretAuthTask(ProfilePlatform context) {
        super(context);
    }

    SecretAuthTask(BindContext context) {
        super(context);
    }

    /**
     * Bundle.getString yields null for a missing key; of the four values, only authToken and
     * secret go into the requests below.
     */
    private void readCredentials(Bundle data) {
        authToken = data.getString("auth_token");
        userId = data.getString("id");
        userName = data.getString("user_name");
        secret = data.getString("secret");
    }

    @Override
    void login(Bundle data) {
        if (loginContext != null) {
            readCredentials(data);
            loginCall = loginContext.new LoginCallback();
            loginContext.api.ssoWithAccessTokenLogin(loginContext.platform, loginContext.platformAppId, authToken, secret, 0l, null, loginCall);
        }
    }

    @Override
    void bind(Bundle data) {
        if (bindContext != null) {
            readCredentials(data);
            bindCall = bindContext.new BindCallback();
            bindContext.api.ssoWithAccessTokenBind(bindContext.platform, bindContext.platformAppId, authToken, secret, 0l, null, bindCall);
        }
    }

    @Override
    void fetchProfile(Bundle data) {
        if (profilePlatform != null) {
            readCredentials(data);
            profileCall = profilePlatform.new ProfileCallbackAdapter();
            // Profiles go through secretProfileApi, the API that takes the secret as its own
            // argument.
            profilePlatform.secretProfileApi.getOauthProfileByAccessToken(profilePlatform.platform, profilePlatform.platformAppId, authToken, secret, 0l, null, profileCall);
        }
    }

    @Override
    void cancelLogin() {
        // The callback is set to null after cancel so a repeated cancelLogin does not cancel it
        // twice.
        if (loginCall != null) {
            loginCall.cancel();
            loginCall = null;
        }
        loginContext = null;

    }

    @Override
    void cancelBind() {
        if (bindCall != null) {
            bindCall.cancel();
            bindCall = null;
        }
        bindContext = null;
    }

    @Override
    void cancelProfile() {
        if (profileCall != null) {
            profileCall.cancel();
            profileCall = null;
        }
        profilePlatform = null;
    }

    static class Factory implements AuthTaskFactory {

        @Override
        public AuthTask createLogin(LoginContext context) {
            return new SecretAuthTask(context);
        }

        @Override
        public AuthTask createBind(BindContext context) {
            return new SecretAuthTask(context);
        }

        @Override
        public AuthTask createProfile(ProfilePlatform context) {
            return new SecretAuthTask(context);
        }
    }
}
