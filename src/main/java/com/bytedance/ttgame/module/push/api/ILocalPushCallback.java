package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * onSuccess gets the identifier the notification was scheduled under.
 */
public interface ILocalPushCallback {
    void onSuccess(String identifier);

    void onFail(GSDKError error);
}
