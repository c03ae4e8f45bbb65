/*
 * Result whose private verified flag starts false and changes only through setVerified; the
 * constructor passes just success and api to BaseApiResult.
 */
package com.bytedance.sdk.account.api.call;

/**
 * =========用户实名返回=========
 */
public class VerifiedCall extends BaseApiResult {

    // 是否已实名
    private boolean verified = false;

    public VerifiedCall(boolean success, int api) {
        super(success, api);
    }

    public boolean isVerified() {
        return this.verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
