package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The outcome of a purchase. gsdkError is never null: code 0 on success.
 */
public class RocketPayResult {
    public GSDKError gsdkError = new GSDKError(0, "success");
    private String gameOrderId;
    private String gameProductId;

    public static RocketPayResult newSuccessPayResult() {
        return new RocketPayResult();
    }

    public static RocketPayResult newErrorResult(int code, String message) {
        RocketPayResult result = new RocketPayResult();
        result.gsdkError = new GSDKError(code, message);
        return result;
    }

    /**
     * The pay channel's own code and message become the result's error.
     */
    public static RocketPayResult newChannelErrorPayResult(int code, String message) {
        return newErrorResult(code, message);
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }
}
