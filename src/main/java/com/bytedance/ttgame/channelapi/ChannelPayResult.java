package com.bytedance.ttgame.channelapi;

import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

/**
 * One stage of a channel payment: the result for the game and the channel's own code, detail code
 * and message.
 */
public class ChannelPayResult {
    public RocketPayResult rocketPayResult;
    public int code;
    public int detailCode;
    public String message;

    public ChannelPayResult(RocketPayResult rocketPayResult, int code, int detailCode, String message) {
        this.rocketPayResult = rocketPayResult;
        this.code = code;
        this.detailCode = detailCode;
        this.message = message;
    }
}
