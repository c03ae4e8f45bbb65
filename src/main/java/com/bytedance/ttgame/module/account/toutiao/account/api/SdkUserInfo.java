package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.BaseResponse;

/**
 * The outcome the activation code panel posts.
 */
public class SdkUserInfo extends BaseResponse {
    public int getCode() {
        return code;
    }
}
