package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.UserInfo;

/**
 * The forced bind login's query: the user logged in.
 */
public class ForceBindLoginQuery extends MobileQueryResult {
    public UserInfo userInfo;
}
