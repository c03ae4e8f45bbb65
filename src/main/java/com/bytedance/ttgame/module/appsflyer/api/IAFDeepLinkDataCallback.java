package com.bytedance.ttgame.module.appsflyer.api;

import org.json.JSONObject;

/**
 * The data of the deep link that opened the app.
 */
public interface IAFDeepLinkDataCallback {
    void onDeepLinkData(JSONObject deepLinkResult);
}
