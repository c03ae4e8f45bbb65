package com.bytedance.gameprotect;

/**
 * Hands the protection library the answers to the requests it made through HttpNetworkUtils:
 * the status code and body of a response, or the message of a failure, by its request id.
 */
public class HttpCallbackBridge {
    static {
        System.loadLibrary("gameprotect");
    }

    public static native void onHttpResponse(long requestId, String code, byte[] body);

    public static native void onHttpFailure(long requestId, String message);
}
