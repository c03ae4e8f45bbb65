package com.bytedance.ttgame.module.account.toutiao.account.api;

/**
 * Answers the age gate dialog.
 */
public interface IAgeGateCallback {
    void onResult(int code, String message);
}
