package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.ApiCallTask;
import com.bytedance.sdk.account.api.call.BaseApiResult;

/**
 * A passport call's callback: a successful result goes to onSuccess, any other to onError with its
 * error code.
 */
public abstract class ApiCallback<T extends BaseApiResult> extends ApiCallTask<T> {

    @Override
    public void onResponse(T result) {
        if (result.success) {
            onSuccess(result);
        } else {
            onError(result, result.error);
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onError(T result, int error);
}
