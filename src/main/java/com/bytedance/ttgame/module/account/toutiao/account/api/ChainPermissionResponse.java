package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Whether the friend chain permission is open on a platform.
 */
public class ChainPermissionResponse {
    public GSDKError gsdkError;
    public boolean hasPermission;
}
