/*
 * Turns an authorization result bundle into one of three account requests: a token login, a bind,
 * or a profile fetch. QzoneFactory builds a separate task for each request kind. The matching
 * start method reads the token and expiry from the bundle and calls the account or profile API
 * with a fresh callback from the owning context. The matching cancel method cancels that callback
 * and drops the context.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;
import com.bytedance.ttgame.sdk.module.utils.NumberUtils;

public class QzonePlatform extends AuthTask {

    private String openId;
    private String accessToken;
    private String expiresIn;
    private long expiresTime;

    private LoginContext.LoginCallback loginCallback;
    private BindContext.BindCallback bindCallback;
    private ProfilePlatform.ProfileCallbackAdapter profileCallback;

    QzonePlatform(LoginContext context) {
        super(context);
    }

    QzonePlatform(BindContext context) {
        super(context);
    }

    QzonePlatform(ProfilePlatform platform) {
        super(platform);
    }

    /**
     * Missing bundle keys leave the fields null; expires_in arrives as a string and is converted
     * to a long with 0L passed as the default, and that long is what the APIs receive.
     */
    private void parseBundle(Bundle bundle) {
        openId = bundle.getString("openid");
        accessToken = bundle.getString("access_token");
        expiresIn = bundle.getString("expires_in");
        expiresTime = NumberUtils.parseLong(expiresIn, 0L);
    }

    @Override
    void startLogin(Bundle bundle) {
        // Does nothing if loginContext is null, as it is after cancelLogin.
        if (loginContext != null) {
            parseBundle(bundle);
            loginCallback = loginContext.new LoginCallback();
            // Login passes the fixed name "qzone_sns", while bind and profile pass their context's
            // platformName.
            loginContext.accountApi.ssoWithAccessTokenLogin(loginContext.context, "qzone_sns", accessToken, expiresTime, null, loginCallback);
        }
    }

    @Override
    void startBind(Bundle bundle) {
        if (bindContext != null) {
            parseBundle(bundle);
            bindCallback = bindContext.new BindCallback();
            bindContext.accountApi.ssoWithAccessTokenBind(bindContext.context, bindContext.platformName, accessToken, expiresTime, null, bindCallback);
        }
    }

    @Override
    void startProfile(Bundle bundle) {
        if (profilePlatform != null) {
            parseBundle(bundle);
            profileCallback = profilePlatform.new ProfileCallbackAdapter();
            profilePlatform.profileApi.getOauthProfileByAccessToken(profilePlatform.context, profilePlatform.platformName, accessToken, expiresTime, null, profileCallback);
        }
    }

    @Override
    void cancelLogin() {
        if (loginCallback != null) {
            loginCallback.cancel();
            loginCallback = null;
        }
        // Clearing the context makes a later startLogin a no-op; cancelBind and cancelProfile
        // follow the same pattern for their own request kinds.
        loginContext = null;
    }

    @Override
    void cancelBind() {
        if (bindCallback != null) {
            bindCallback.cancel();
            bindCallback = null;
        }
        bindContext = null;
    }

    @Override
    void cancelProfile() {
        if (profileCallback != null) {
            profileCallback.cancel();
            profileCallback = null;
        }
        profilePlatform = null;
    }

    public static class QzoneFactory implements AuthTaskFactory {

        @Override
        public AuthTask createLogin(LoginContext context) {
            return new QzonePlatform(context);
        }

        @Override
        public AuthTask createBind(BindContext context) {
            return new QzonePlatform(context);
        }

        @Override
        public AuthTask createProfile(ProfilePlatform platform) {
            return new QzonePlatform(platform);
        }
    }
}
