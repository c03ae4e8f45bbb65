package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The answer of every login-style call: gsdkError is set on success too (code 0), data only when
 * a user is known.
 */
public class UserInfoResult {
    public GSDKError gsdkError;
    public UserInfo data;

    @Override
    public String toString() {
        return "UserInfoResult{gsdkError=" + gsdkError + ", data=" + data + "}";
    }
}
