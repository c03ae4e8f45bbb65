package com.bytedance.ttgame.module.cloudgame.api;

import org.json.JSONObject;

import java.util.Map;

/** The cloud runtime's answer to a payment: its result, events and monitor records. */
public interface IInnerPayListener {
    void onPayResult(int code, String msg, String extraInfo);

    void onPayEvent(String event, Map<String, String> params);

    void onPayMonitor(String event, int status, JSONObject attach);
}
