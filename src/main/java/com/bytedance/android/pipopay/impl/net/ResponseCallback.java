package com.bytedance.android.pipopay.impl.net;

import com.bytedance.android.pipopay.api.PayResult2;

/**
 * The answer of one API call or API manager: the parsed entity, or a failure with its codes.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailed(PayResult2 result);
}
