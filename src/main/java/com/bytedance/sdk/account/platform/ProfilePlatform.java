/*
 * Fetches a user profile after a platform authorization. A successful authorization is handed to
 * the task factory registered under platformName, whose profile task calls the profile API with a
 * ProfileCallbackAdapter, and that adapter forwards results to onProfileSuccess or onProfileError.
 * A failed authorization is turned into an error OauthProfileResponse and reported through the
 * same onProfileError path.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.api.OauthProfileApi;
import com.bytedance.sdk.account.impl.OauthProfileApiImpl;
import com.bytedance.sdk.account.information.method.oauth_profile.OauthProfileCallback;
import com.bytedance.sdk.account.information.method.oauth_profile.OauthProfileResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeError;

public abstract class ProfilePlatform extends AccountPlatform implements OauthCallback {

    protected OauthProfileApi oauthProfileApi;
    /**
     * All three fields refer to the same instance.
     */
    protected OauthProfileApi profileApi = oauthProfileApi = OauthProfileApiImpl.instance();
    protected OauthProfileApi secretProfileApi = profileApi;

    ProfilePlatform(Context context, String appKey, String appSecret) {
        super(context, appKey, appSecret);
    }

    @Override
    public void onSuccess(Bundle authData) {
        // With no factory registered for platformName, the success is dropped and no profile
        // callback fires.
        AuthTask.AuthTaskFactory oauthPlatform = delegateMap.get(platformName);
        if (oauthPlatform != null) {
            oauthPlatform.createProfile(this).startProfile(authData);
        }
    }

    @Override
    public void onError(AuthorizeError error) {
        OauthProfileResponse profileErrorResp = new OauthProfileResponse(false, 10025);
        // A null or non-numeric platformErrorCode keeps the response's default error code.
        try {
            profileErrorResp.error = Integer.parseInt(error.platformErrorCode);
        } catch (NumberFormatException ignored) {
        }
        // The platform's message fills both the short and the detailed error message.
        profileErrorResp.errorMsg = error.platformErrorMsg;
        profileErrorResp.mDetailErrorMsg = error.platformErrorMsg;
        onProfileError(profileErrorResp);
    }

    protected class ProfileCallbackAdapter extends OauthProfileCallback {

        @Override
        public void onSuccess(OauthProfileResponse response) {
            onProfileSuccess(response);
        }

        @Override
        public void onError(OauthProfileResponse response, int authErrorCode) {
            // The authErrorCode argument is not used; only the response is forwarded.
            onProfileError(response);
        }
    }
}
