package com.bytedance.ttgame.channelapi;

import com.bytedance.ttgame.main.internal.net.IRetrofit;

import org.json.JSONObject;

/** What the SDK hands the channel adapters before their init: an event log and the SDK server's client. */
public class AppManager {
    /** Where a channel adapter sends its events. */
    public interface EventListener {
        void onEvent(String event, JSONObject params);
    }

    private static EventListener eventListener;
    private static IRetrofit retrofit;

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static void setRetrofit(IRetrofit client) {
        retrofit = client;
    }
}
