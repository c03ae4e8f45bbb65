package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;

/**
 * A login's outcome: the error (code 0 on success) and the user.
 */
public class TTUserInfoResult extends BaseResponse {
    public GSDKError gsdkError;
    public TTUserInfo data;
}
