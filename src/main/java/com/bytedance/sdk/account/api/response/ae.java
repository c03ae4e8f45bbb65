package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResult;
import com.bytedance.sdk.account.user.UserInfo;

/**
 * A login's result: the user logged in.
 */
public class ae extends BaseApiResult {
    public UserInfo mUserInfo;

    public ae(boolean success, int api) {
        super(success, api);
    }
}
