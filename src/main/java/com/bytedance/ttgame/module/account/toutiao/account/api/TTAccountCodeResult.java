package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * An account code request's outcome: the error and the code with its password.
 */
public class TTAccountCodeResult {
    public GSDKError gsdkError;
    public String accountCode;
    public String password;

    public TTAccountCodeResult(GSDKError gsdkError) {
        this(gsdkError, "", "");
    }

    public TTAccountCodeResult(GSDKError gsdkError, String accountCode, String password) {
        this.gsdkError = gsdkError;
        this.accountCode = accountCode;
        this.password = password;
    }
}
