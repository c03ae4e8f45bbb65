package com.bytedance.ttgame.rocketapi.pay;

/**
 * One pay result, reported once: onSuccess or onFailed.
 */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
