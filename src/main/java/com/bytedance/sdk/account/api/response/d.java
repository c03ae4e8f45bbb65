package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResult;

/**
 * The visitor account bind's result.
 */
public class d extends BaseApiResult {

    public d(boolean success, int api) {
        super(success, api);
    }
}
