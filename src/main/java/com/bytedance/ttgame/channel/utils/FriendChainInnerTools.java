/*
 * Builds the GSDKError for a friend-chain failure from a code and two messages, with 0 as the
 * constructor's third argument.
 */
package com.bytedance.ttgame.channel.utils;

import com.bytedance.ttgame.base.GSDKError;

/** Errors of the friend-chain calls. */
public final class FriendChainInnerTools {
    private FriendChainInnerTools() {
    }

    public static GSDKError convert(int code, String message, String extraMessage) {
        return new GSDKError(code, message, 0, extraMessage);
    }
}
