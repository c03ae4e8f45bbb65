/*
 * Callback base typed to BaseApiResult itself rather than to a subclass result.
 */
package com.bytedance.sdk.account.api.callback.vcd;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.call.BaseApiResult;

public abstract class VcdBaseResultCallback extends ApiCallback<BaseApiResult> {
}
