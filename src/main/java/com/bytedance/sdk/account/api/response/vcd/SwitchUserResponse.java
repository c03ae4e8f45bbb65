/*
 * Response that pairs the current user's info and login way with the info of a user that can be
 * switched to; all three fields start null.
 */
package com.bytedance.sdk.account.api.response.vcd;

import com.bytedance.sdk.account.api.call.BaseApiResult;
import com.bytedance.sdk.account.user.UserInfo;

public class SwitchUserResponse extends BaseApiResult {
    public UserInfo mCurrentUserInfo;
    public String mCurrentLoginWay;
    public UserInfo mCanSwitchUserInfo;

    public SwitchUserResponse(boolean success, int api) {
        super(success, api);
    }
}
