package com.bytedance.sdk.account.platform.google;

import android.app.Activity;

import com.bytedance.sdk.account.platform.PlatformGrant;
import com.bytedance.sdk.account.platform.api.GoogleApiService;
import com.bytedance.sdk.account.platform.app.auth.OAuthConfig;
import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.ServiceRegistry;

/**
 * Google sign-in for the app id, for the OAuth client registered (PlatformGrant: no Google
 * services in this build).
 */
class GoogleServiceImpl implements GoogleApiService, ActivityResultHandler {
    private final String appId;

    GoogleServiceImpl(String appId) {
        this.appId = appId;
    }

    @Override
    public ActivityResultHandler authorize(Activity activity, int type, AuthorizeCallback callback) {
        OAuthConfig client = ServiceRegistry.getService(OAuthConfig.class);
        PlatformGrant.grant("google", appId + "." + (client == null ? "" : client.clientId) + "." + type, callback);
        return this;
    }

    @Override
    public void googleSignOut() {
        // No account is kept between sign-ins: each authorize grants anew.
    }
}
