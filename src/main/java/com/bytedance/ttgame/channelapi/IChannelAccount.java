package com.bytedance.ttgame.channelapi;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * An account channel, loaded by class name: the channel's own sign-in beside the SDK's accounts.
 */
public interface IChannelAccount {
    void init(Context context, String channelConfig, IChannelCallback<String> callback);

    void afterLogout(Context context, IChannelCallback<String> callback);

    /** Whether the channel signs in through the SDK's own account system. */
    boolean isTTSdkAccount();

    void generalAction(JSONObject action);

    void registerGeneralCallback(IChannelCallback<JSONObject> callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
