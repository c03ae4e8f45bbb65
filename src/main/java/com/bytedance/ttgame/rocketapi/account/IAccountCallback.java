package com.bytedance.ttgame.rocketapi.account;

/**
 * One account result, reported once: onSuccess or onFailed.
 */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
