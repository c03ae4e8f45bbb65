package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.response.l;

/**
 * The email code check's callback.
 */
public abstract class o extends ApiCallback<l> {
}
