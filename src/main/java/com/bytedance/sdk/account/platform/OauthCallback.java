package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.information.method.oauth_profile.OauthProfileResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

/**
 * A profile read: it takes the platform's authorization and gets the profile or its error.
 */
public interface OauthCallback extends AuthorizeCallback {

    void onProfileSuccess(OauthProfileResponse response);

    void onProfileError(OauthProfileResponse response);
}
