package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.GSDKError;

/** The age gate's query result: the server time (seconds), the window type, the age limit and the cooling period. */
public interface IAccountAgeGateCallback {
    void onSuccess(long currentTimestamp, int windowType, int limitAge, boolean isInCoolingPeriod);

    void onFail(GSDKError gsdkError);
}
