package com.bytedance.ttgame.module.account.toutiao.account.api;

/**
 * Answers whether the age gate must be shown.
 */
public interface IAccountAgeGateCallback {
    void onResult(boolean needAgeGate);
}
