package com.bytedance.ttgame.sdk.module.account.api;

/**
 * Posted on the EventBus when a login flow ends; the type names the flow (1 panel, 2 switch,
 * 3 bind, 6 without UI, 7 visitor, 8 connect, ...).
 */
public class LoginStatusEvent {
    private final TTUserInfoResult userInfo;
    private final int eventType;

    public LoginStatusEvent(TTUserInfoResult userInfo, int eventType) {
        this.userInfo = userInfo;
        this.eventType = eventType;
    }

    public TTUserInfoResult getUserInfo() {
        return userInfo;
    }

    public int getEventType() {
        return eventType;
    }
}
