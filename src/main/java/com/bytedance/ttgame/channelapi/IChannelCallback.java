package com.bytedance.ttgame.channelapi;

/**
 * A channel adapter's answer: a status code (0 success; the pay flow also reports 101, 102 and
 * 103 as stages) with the data of that stage.
 */
public interface IChannelCallback<T> {
    void onResult(int statusCode, T t);
}
