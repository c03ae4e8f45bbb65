/*
 * A distinct callback type with the same CallResult binding as VcdCallResultCallback and no added
 * members.
 */
package com.bytedance.sdk.account.api.callback.vcd;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.call.CallResult;

public abstract class VcdSecondaryCallResultCallback extends ApiCallback<CallResult> {
}
