/*
 * Exchanges a platform's access token and MAC key for a passport login, an account bind or an
 * OAuth profile fetch. Factory builds one task for each mode. Each of login, bind and fetchProfile
 * first checks that its own context is set, then reads the credentials from the bundle and sends
 * them with a new callback taken from that context. The matching cancel method cancels that
 * callback and clears the context, so a later call of the same mode on this task sends nothing.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import java.util.HashMap;

public class MacAuthTask extends AuthTask {
    String accessToken;
    String macKey;
    /**
     * Holds only the mac_key entry and is sent as the extra parameters of each request; the app id
     * argument in those requests is null.
     */
    HashMap<String, String> macParams;
    private ProfilePlatform.ProfileCallbackAdapter profileCall;
    private BindContext.BindCallback bindCall;
    private LoginContext.LoginCallback loginCall;

    public static class Factory implements AuthTaskFactory {

        @Override
        public AuthTask createLogin(LoginContext context) {
            return new MacAuthTask(context);
        }

        @Override
        public AuthTask createBind(BindContext context) {
            return new MacAuthTask(context);
        }

        @Override
        public AuthTask createProfile(ProfilePlatform context) {
            return new MacAuthTask(context);
        }
    }

    MacAuthTask(LoginContext context) {
        super(context);
    }

    MacAuthTask(ProfilePlatform context) {
        super(context);
    }

    MacAuthTask(BindContext context) {
        super(context);
    }

    /**
     * The map is rebuilt on each call, so a mac_key missing from the bundle is stored as a null
     * value rather than kept from an earlier read.
     */
    private void readCredentials(Bundle data) {
        accessToken = data.getString("access_token");
        macKey = data.getString("mac_key");
        macParams = new HashMap<String, String>();
        macParams.put("mac_key", macKey);
    }

    @Override
    void login(Bundle data) {
        if (loginContext != null) {
            readCredentials(data);
            loginCall = loginContext.new LoginCallback();
            loginContext.api.ssoWithAccessTokenLogin(loginContext.platform, null, accessToken, 0l, macParams, loginCall);
        }
    }

    @Override
    void bind(Bundle data) {
        if (bindContext != null) {
            readCredentials(data);
            bindCall = bindContext.new BindCallback();
            bindContext.api.ssoWithAccessTokenBind(bindContext.platform, null, accessToken, 0l, macParams, bindCall);
        }
    }

    @Override
    void fetchProfile(Bundle data) {
        if (profilePlatform != null) {
            readCredentials(data);
            profileCall = profilePlatform.new ProfileCallbackAdapter();
            // The profile request goes through profileApi with the MAC parameters; the
            // secret-taking API used by the other tasks is not called here.
            profilePlatform.profileApi.getOauthProfileByAccessToken(profilePlatform.platform, null, accessToken, 0l, macParams, profileCall);
        }
    }

    @Override
    void cancelLogin() {
        // A second call finds loginCall null, so it only clears the context again.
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
