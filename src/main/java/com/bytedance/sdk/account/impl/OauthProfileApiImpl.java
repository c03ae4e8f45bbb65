/*
 * Asks the passport server, through AccountApiImpl.send on /passport/auth/get_oauth_profile/, for
 * a platform account's profile from its access token. Every overload funnels into the
 * seven-argument one. That method packs the platform, app id, token, secret and expires_in (as a
 * decimal string), then passes the extra map, the callback and a mapper that builds the
 * OauthProfileResponse.
 */
package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.api.OauthProfileApi;
import com.bytedance.sdk.account.information.method.oauth_profile.OauthProfileCallback;
import com.bytedance.sdk.account.information.method.oauth_profile.OauthProfileResponse;

import java.util.Map;

/**
 * The profile read at the passport server (/passport/auth/get_oauth_profile/), like the passport's
 * other calls.
 */
public class OauthProfileApiImpl implements OauthProfileApi {
    /**
     * Passed as the api argument of the response built below; it has no other use here.
     */
    private static final int API_OAUTH_PROFILE = 11;
    private static final OauthProfileApiImpl instance = new OauthProfileApiImpl();

    public static OauthProfileApiImpl instance() {
        return instance;
    }

    @Override
    public void getOauthProfileByAccessToken(String platform, String platformAppId, String accessToken, long expiresIn,
                                             Map<String, String> extra, OauthProfileCallback callback) {
        getOauthProfileByAccessToken(platform, platformAppId, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void getOauthProfileByAccessToken(String platform, String platformAppId, String accessToken, String secret,
                                             long expiresIn, Map<String, String> extra, OauthProfileCallback callback) {
        AccountApiImpl.send("/passport/auth/get_oauth_profile/", AccountApiImpl.params("platform", platform,
                "platform_app_id", platformAppId, "access_token", accessToken, "access_token_secret", secret,
                "expires_in", String.valueOf(expiresIn)), extra, callback, a -> {
            // Copies only the answer's success flag and data, and the data object becomes profile.
            OauthProfileResponse result = new OauthProfileResponse(a.success, API_OAUTH_PROFILE);
            result.profile = a.data;
            return result;
        });
    }

    @Override
    public void getOauthProfileByAccessToken(Context context, String platform, String accessToken, long expiresIn,
                                             Map<String, String> extra, OauthProfileCallback callback) {
        // The context is ignored, and the platform app id and the secret both go as null.
        getOauthProfileByAccessToken(platform, null, accessToken, null, expiresIn, extra, callback);
    }
}
