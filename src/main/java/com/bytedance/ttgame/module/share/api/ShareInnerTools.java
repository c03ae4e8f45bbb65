package com.bytedance.ttgame.module.share.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Turns the share SDK's result codes into the SDK's errors: 10000 is success (code 0); any other
 * code stays the error's code, and the share SDK's code and message go along as its extra error.
 */
public class ShareInnerTools {
    public static final int SHARE_SUCCESS = 10000;

    public static GSDKError convertCode(int code, String message, String extraMessage) {
        if (code == SHARE_SUCCESS) {
            return new GSDKError(0, "success");
        }
        if (message == null) {
            message = code == 10023 ? "thumbnail url is required for an H5 share to messenger" : "share failed";
        }
        return new GSDKError(code, message, code, extraMessage);
    }
}
