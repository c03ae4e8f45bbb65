package com.bytedance.sdk.account.api.call;

/**
 * A passport call's result: success, and on failure the server's error code and message (with
 * its detailed pair) and the request's log id.
 */
public class BaseApiResult {
    public boolean success;
    public int api;
    public int error;
    public String errorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    public String logId;

    public BaseApiResult(boolean success, int api) {
        this.success = success;
        this.api = api;
    }
}
