package com.bytedance.ttgame.framework.module.callback;

/**
 * One result, reported once: onSuccess or onFailed.
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
