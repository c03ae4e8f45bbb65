package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The friend chain of a platform.
 */
public class FriendChainInfoResponse {
    public GSDKError gsdkError;
    public String data;
}
