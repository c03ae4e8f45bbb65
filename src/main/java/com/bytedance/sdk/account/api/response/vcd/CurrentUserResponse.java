/*
 * Response for the current-user query, holding a UserInfo and an mIsCurrentUser string, both of
 * which the constructor leaves null for the caller to fill.
 */
package com.bytedance.sdk.account.api.response.vcd;

import com.bytedance.sdk.account.api.call.BaseApiResult;
import com.bytedance.sdk.account.user.UserInfo;

public class CurrentUserResponse extends BaseApiResult {
    public UserInfo userInfo;
    public String mIsCurrentUser;

    public CurrentUserResponse(boolean success, int api) {
        super(success, api);
    }

}
