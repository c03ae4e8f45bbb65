package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResult;

/**
 * The email code check's result: the ticket that a password reset then takes.
 */
public class l extends BaseApiResult {
    public String ticket;

    public l(boolean success, int api) {
        super(success, api);
    }
}
