/*
 * Callback base bound to LoginTicketResponse, so subclasses receive that result type through
 * ApiCallback.
 */
package com.bytedance.sdk.account.api.callback.vcd;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.response.vcd.LoginTicketResponse;

public abstract class LoginTicketCallback extends ApiCallback<LoginTicketResponse> {
}
