/*
 * A BaseApiResult adding no fields, passing both constructor values through.
 */
package com.bytedance.sdk.account.api.call;

public class CallResult extends BaseApiResult {

    public CallResult(boolean success, int api) {
        super(success, api);
    }
}
