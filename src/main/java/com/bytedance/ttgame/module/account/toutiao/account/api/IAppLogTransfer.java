package com.bytedance.ttgame.module.account.toutiao.account.api;

/**
 * Hands account switch and login-failure events to the account event reporter.
 */
public interface IAppLogTransfer {
    void sendSwitchLoginBegin();

    void sendSwitchLoginCheckResult(boolean result);

    void sendLoginFail(String loginWay, String errorGCode, int errorCode, String errorMessage, String extraMessage, String logId, String loginType);
}
