/*
 * An ApiCallback specialised to receive OauthProfileResponse results.
 */
package com.bytedance.sdk.account.information.method.oauth_profile;

import com.bytedance.sdk.account.ApiCallback;

public abstract class OauthProfileCallback extends ApiCallback<OauthProfileResponse> {
}
