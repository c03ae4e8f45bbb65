package com.bytedance.ttgame.module.account;

import com.bytedance.ttgame.channel.utils.LoginLogger;
import com.bytedance.ttgame.channelapi.IChannelCallback;

/** The channel's answer to afterLogout: the SDK's logout has already answered the game. */
public final class LogoutCallback implements IChannelCallback<String> {
    public static final LogoutCallback INSTANCE = new LogoutCallback();

    private LogoutCallback() {
    }

    @Override
    public void onResult(int statusCode, String t) {
        LoginLogger.d("LogoutCallback", "channel afterLogout: " + statusCode + " " + t);
    }
}
