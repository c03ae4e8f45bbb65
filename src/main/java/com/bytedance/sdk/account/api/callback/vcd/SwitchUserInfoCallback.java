/*
 * Callback base bound to SwitchUserResponse, so subclasses receive that result type through
 * ApiCallback.
 */
package com.bytedance.sdk.account.api.callback.vcd;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.response.vcd.SwitchUserResponse;

public abstract class SwitchUserInfoCallback extends ApiCallback<SwitchUserResponse> {

}
