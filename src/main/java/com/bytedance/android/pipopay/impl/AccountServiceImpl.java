package com.bytedance.android.pipopay.impl;

import com.bytedance.android.pipopay.api.AccountService;

/**
 * The account service of a config that gives none: there is no account system, so no user is
 * signed in.
 */
public class AccountServiceImpl implements AccountService {
    @Override
    public String getCurUserId() {
        return null;
    }
}
