package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Maps the SDK server's error codes to the SDK's own: parameters, token, network, and the rest.
 */
public final class ServerErrorCodeMapping {
    private ServerErrorCodeMapping() {
    }

    public static int convertServerErrorCode(int code) {
        switch (code) {
            case 0:
                return 0;
            case -1001:
                return -101000;
            case -1003:
            case -1004:
                return -101001;
            case -3000:
                return -103001;
            case -5000:
                return -101016;
            default:
                return -104999;
        }
    }
}
