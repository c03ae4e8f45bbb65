/*
 * Carries the friend-chain info call's outcome in one GSDKError field.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class FriendChainInfoResult {
    public GSDKError gsdkError;
}
