package com.bytedance.ttgame.rocketapi.account;

/**
 * A switch of account ends in success, failure, or a logout of the current account.
 */
public interface ISwitchCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);

    void onLogout(T result);
}
