package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.response.am;

/**
 * The ticket password reset's callback.
 */
public abstract class ak extends ApiCallback<am> {
}
