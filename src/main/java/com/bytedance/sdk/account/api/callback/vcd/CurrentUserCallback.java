/*
 * Callback base bound to CurrentUserResponse, so subclasses receive that result type through
 * ApiCallback.
 */
package com.bytedance.sdk.account.api.callback.vcd;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.response.vcd.CurrentUserResponse;

public abstract class CurrentUserCallback extends ApiCallback<CurrentUserResponse> {
}
