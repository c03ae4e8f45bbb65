package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResult;

/**
 * The ticket password reset's result.
 */
public class am extends BaseApiResult {

    public am(boolean success, int api) {
        super(success, api);
    }
}
