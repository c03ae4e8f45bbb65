package com.bytedance.ttgame.rocketapi.account;

/**
 * Answers getLatestUserInfo with the last logged-in user stored on the device (empty when none).
 */
public interface ILoginInfoCallback {
    void onLatestUserInfo(LatestUserInfo info);
}
