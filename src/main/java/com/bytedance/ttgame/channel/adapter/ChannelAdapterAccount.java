package com.bytedance.ttgame.channel.adapter;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.channelapi.IChannelAccount;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;

import org.json.JSONObject;

/**
 * The plain account channel of this build: users sign in through the SDK's own account system
 * (ITTAccountService), so the channel has nothing of its own to set up, act on or follow.
 */
public class ChannelAdapterAccount implements IChannelAccount {

    public ChannelAdapterAccount() {
    }

    @Override
    public void init(Context context, String channelConfig, IChannelCallback<String> callback) {
        callback.onResult(0, "account channel inited");
    }

    /** Lets the account system sign out of the platforms too (Google). */
    @Override
    public void afterLogout(Context context, IChannelCallback<String> callback) {
        ITTAccountService account = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        if (account == null) {
            callback.onResult(-1, "ITTAccountService is not available");
            return;
        }
        account.afterLogout(context);
        callback.onResult(0, "logged out");
    }

    @Override
    public boolean isTTSdkAccount() {
        return true;
    }

    @Override
    public void generalAction(JSONObject action) {
    }

    @Override
    public void registerGeneralCallback(IChannelCallback<JSONObject> callback) {
    }

    /** The sign-in platforms take their results through their own activity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
