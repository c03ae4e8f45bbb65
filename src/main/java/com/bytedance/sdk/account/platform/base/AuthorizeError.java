package com.bytedance.sdk.account.platform.base;

/**
 * A platform's authorization error: its own code and message, and whether the user cancelled.
 */
public class AuthorizeError {
    public String platformErrorCode;
    public String platformErrorMsg;
    public boolean isCancel;
}
