package com.bytedance.sdk.account.information.method.oauth_profile;

import com.bytedance.sdk.account.api.call.BaseApiResult;

import org.json.JSONObject;

/**
 * A platform account's profile as the passport server read it with the platform's token.
 */
public class OauthProfileResponse extends BaseApiResult {
    public JSONObject profile;

    public OauthProfileResponse(boolean success, int api) {
        super(success, api);
    }
}
