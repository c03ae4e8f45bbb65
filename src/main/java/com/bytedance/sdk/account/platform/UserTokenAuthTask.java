/*
 * Logs in, binds or fetches an OAuth profile with a platform's access token and secret, read from
 * a result bundle together with the user's id, creation time, email, phone and phone access key.
 * Factory creates one task for each mode, and each mode method does nothing when its context is
 * null. Otherwise it reads the bundle, stores a new callback from that context and calls the
 * context's API with the platform app id, the token, the secret, 0 and no extra parameters. Each
 * cancel method cancels the stored callback for its mode and clears the context, so later calls of
 * that mode send nothing.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

public class UserTokenAuthTask extends AuthTask {
    private String accessToken;
    /**
     * Key names held as instance fields; readCredentials uses its own string literals for the same
     * keys, so changing these fields changes no lookup.
     */
    String userIdKey = "user_id";
    String secretKey = "secret";
    String createdKey = "created";
    String emailKey = "email";
    String phoneKey = "phone";
    String phoneAccessKeyName = "phone_access_key";
    String accessTokenKey = "access_token";
    private ProfilePlatform.ProfileCallbackAdapter profileCall;
    private BindContext.BindCallback bindCall;
    private LoginContext.LoginCallback loginCall;

    private int userId;
    private String secret;
    private long created;
    private String email;
    private String phone;
    private String phoneAccessKey;

    static class Factory implements AuthTaskFactory {

        @Override
        public AuthTask createLogin(LoginContext context) {
            return new UserTokenAuthTask(context);
        }

        @Override
        public AuthTask createBind(BindContext context) {
            return new UserTokenAuthTask(context);
        }

        @Override
        public AuthTask createProfile(ProfilePlatform context) {
            return new UserTokenAuthTask(context);
        }
    }

    UserTokenAuthTask(LoginContext context) {
        super(context);
    }

    UserTokenAuthTask(ProfilePlatform context) {
        super(context);
    }

    UserTokenAuthTask(BindContext context) {
        super(context);
    }


    /**
     * Missing keys give null for the strings and 0 for user_id and created, since Bundle.getInt
     * and getLong default to 0; only accessToken and secret reach the requests.
     */
    private void readCredentials(Bundle data) {
        accessToken = data.getString("access_token");
        userId = data.getInt("user_id");
        secret = data.getString("secret");
        created = data.getLong("created");
        email = data.getString("email");
        phone = data.getString("phone");
        phoneAccessKey = data.getString("phone_access_key");
    }

    @Override
    void login(Bundle data) {
        if (loginContext != null) {
            readCredentials(data);
            loginCall = loginContext.new LoginCallback();
            loginContext.api.ssoWithAccessTokenLogin(loginContext.platform, loginContext.platformAppId, accessToken, secret, 0l, null, loginCall);
        }
    }

    @Override
    void bind(Bundle data) {
        if (bindContext != null) {
            readCredentials(data);
            bindCall = bindContext.new BindCallback();
            bindContext.api.ssoWithAccessTokenBind(bindContext.platform, bindContext.platformAppId, accessToken, secret, 0l, null, bindCall);
        }
    }

    @Override
    void fetchProfile(Bundle data) {
        if (profilePlatform != null) {
            readCredentials(data);
            profileCall = profilePlatform.new ProfileCallbackAdapter();
            // Uses secretProfileApi, which takes the secret as a separate argument.
            profilePlatform.secretProfileApi.getOauthProfileByAccessToken(profilePlatform.platform, profilePlatform.platformAppId, accessToken, secret, 0l, null, profileCall);
        }
    }

    @Override
    void cancelLogin() {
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
}
