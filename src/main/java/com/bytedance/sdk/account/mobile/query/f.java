package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.UserInfo;

/**
 * The email login's query: the user logged in.
 */
public class f extends MobileQueryResult {
    public UserInfo userInfo;
}
