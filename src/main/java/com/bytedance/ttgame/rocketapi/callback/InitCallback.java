package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The outcome of Rocket.init: exactly one of the two is called.
 */
public interface InitCallback {
    void onSuccess(InitResult initResult);

    void onFailed(GSDKError gsdkError);
}
