package com.bytedance.sdk.account.mobile.query;

/**
 * What a mobile or email call's query got back: the server's error code and message.
 */
public class MobileQueryResult {
    public int mError;
    public String mErrorMsg;
}
