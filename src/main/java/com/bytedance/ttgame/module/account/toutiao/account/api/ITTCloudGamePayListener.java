package com.bytedance.ttgame.module.account.toutiao.account.api;

import org.json.JSONObject;

import java.util.Map;

/** A cloud game payment's result, its events and its monitor records. */
public interface ITTCloudGamePayListener {
    void onPayResult(int code, String msg, String extraInfo);

    void onPayEvent(String event, Map<String, String> params);

    void onPayMonitor(String event, int status, JSONObject attach);
}
