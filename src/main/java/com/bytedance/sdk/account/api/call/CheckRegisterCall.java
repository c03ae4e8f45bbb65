/*
 * Result type with a public isRegistered flag, false by default, which the getter also reads.
 */
package com.bytedance.sdk.account.api.call;

/**
 * 是否已注册的返回值
 */
public class CheckRegisterCall extends BaseApiResult {

    // 是否注册
    public boolean isRegistered;

    public CheckRegisterCall(boolean success, int api) {
        super(success, api);
    }

    public boolean isRegistered() {
        return isRegistered;
    }
}
