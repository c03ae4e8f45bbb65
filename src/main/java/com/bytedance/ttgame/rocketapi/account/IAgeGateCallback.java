package com.bytedance.ttgame.rocketapi.account;

/**
 * The age gate's verdict: true when the user passes it.
 */
public interface IAgeGateCallback {
    void onResult(boolean result);
}
