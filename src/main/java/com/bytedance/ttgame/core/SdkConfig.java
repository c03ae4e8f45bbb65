package com.bytedance.ttgame.core;

import org.json.JSONObject;

/**
 * The SDK's settings, read from its config file in assets (and the game's overrides).
 * rawConfig holds the whole file, for the sections that only one module reads.
 */
public class SdkConfig {
    public String appId = "";
    public String appName = "";
    public String packageName = "";
    public String channel = "";
    public String channelOp = "";
    public String payChannelOp = "";
    public int updateVersionCode;
    /** Milliseconds; 0 means the default. */
    public long gsdkInitTimeout;
    /** 0 for the domestic server region; other values name the overseas ones. */
    public int serverRegion;
    /** "portrait", "landscape", or anything else for the activity's own. */
    public String screenOrientation = "";
    public String mainActivityName = "";
    public String launchActivityName = "";
    public boolean cleanApp;
    public boolean mIsDebug;
    public boolean mIsSandBox;
    public boolean mIsBoe;
    public JSONObject rawConfig = new JSONObject();

    public String getChannelOp() {
        return channelOp;
    }

    public String getPayChannelOp() {
        return payChannelOp;
    }
}
