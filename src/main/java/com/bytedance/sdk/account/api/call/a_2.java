package com.bytedance.sdk.account.api.call;

/**
 * The logout callback: it gets the LogoutCall as a BaseApiResult, whatever its outcome.
 */
public abstract class a_2 extends ApiCallTask<BaseApiResult> {
}
