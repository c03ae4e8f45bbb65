/*
 * An ApiCallback receiving a MobileCall of query h, which adds no fields.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.call.MobileCall;

public abstract class h extends ApiCallback<MobileCall<com.bytedance.sdk.account.mobile.query.h>> {
}
