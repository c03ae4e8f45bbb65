package com.bytedance.ttgame.channel.pay;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The SDK's pay error codes. The channel's or server's own code and message go along as the
 * extra error.
 */
public class PayInnerTools {
    /** The user left the store's payment. */
    public static final int PAY_CANCEL = -391001;
    public static final int PAY_FAILED = -391000;
    public static final int CREATE_ORDER_FAILED = -397000;
    public static final int OTHER_ERROR = -398000;
    /** The pay service's "user cancelled". */
    static final int CHANNEL_USER_CANCEL = 206;

    public static GSDKError convertPayError(int code, String message) {
        if (code == CHANNEL_USER_CANCEL) {
            return new GSDKError(PAY_CANCEL, "pay cancelled.", code, message);
        }
        return new GSDKError(PAY_FAILED, "pay failed.", code, message);
    }

    public static GSDKError convertOrderError(int code, String message) {
        return new GSDKError(CREATE_ORDER_FAILED, "create order failed.", code, message);
    }

    public static GSDKError convertOtherError(int code, String message) {
        return new GSDKError(OTHER_ERROR, message, code, message);
    }
}
