/*
 * Holds an SDK result code and message, plus an optional lower-layer code, message and additional
 * info. Each longer constructor chains to the shorter one, and fields it leaves unset stay 0 or
 * null.
 */
package com.bytedance.ttgame.base;

/**
 * The SDK's result code and message, with the code and message of the layer below (server,
 * platform) and any additional info. Code 0 is success.
 */
public class GSDKError {
    /**
     * No setters exist, so an error is fixed once built.
     */
    private int code;
    private String message;
    private int extraErrorCode;
    private String extraErrorMessage;
    private String additionalInfo;

    public GSDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage) {
        this(code, message);
        this.extraErrorCode = extraErrorCode;
        this.extraErrorMessage = extraErrorMessage;
    }

    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage, String additionalInfo) {
        this(code, message, extraErrorCode, extraErrorMessage);
        this.additionalInfo = additionalInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getExtraErrorCode() {
        return extraErrorCode;
    }

    public String getExtraErrorMessage() {
        return extraErrorMessage;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * Only code 0 counts as success; extraErrorCode is not consulted.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        // Strings print inside quotes even when null, so a missing message shows as 'null'.
        return "GSDKError{code=" + code + ", message='" + message + "', extraErrorCode=" + extraErrorCode
                + ", extraErrorMessage='" + extraErrorMessage + "', additionalInfo='" + additionalInfo + "'}";
    }
}
