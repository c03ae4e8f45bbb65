/*
 * Three overloads of one profile lookup, differing in how the platform app is named: by
 * platformAppId, by platformAppId plus a token secret, or through a Context; each takes the
 * token's lifetime in expiresIn and extra parameters.
 */
package com.bytedance.sdk.account.api;

import android.content.Context;

import com.bytedance.sdk.account.information.method.oauth_profile.OauthProfileCallback;

import java.util.Map;

/**
 * Reads a platform account's profile with the platform's token, without logging in.
 */
public interface OauthProfileApi {

    void getOauthProfileByAccessToken(String platform, String platformAppId, String accessToken, long expiresIn, Map<String, String> extra, OauthProfileCallback callback);

    void getOauthProfileByAccessToken(String platform, String platformAppId, String accessToken, String secret, long expiresIn, Map<String, String> extra, OauthProfileCallback callback);

    void getOauthProfileByAccessToken(Context context, String platform, String accessToken, long expiresIn, Map<String, String> extra, OauthProfileCallback callback);
}
