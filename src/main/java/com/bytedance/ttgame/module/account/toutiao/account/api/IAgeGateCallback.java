package com.bytedance.ttgame.module.account.toutiao.account.api;

/** The age gate with UI: true when the user passes. */
public interface IAgeGateCallback {
    void onResult(boolean result);
}
