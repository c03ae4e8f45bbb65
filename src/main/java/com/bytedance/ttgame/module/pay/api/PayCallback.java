package com.bytedance.ttgame.module.pay.api;

/**
 * The answer of a pay query: its data, or an error code and message.
 */
public interface PayCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String message);
}
