package com.bytedance.ttgame.rocketapi.minors;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Answers the minor-limit calls: the limit's content (what a set stored, or "" when none is set),
 * or the error.
 */
public interface IMinorsCallback {
    void onSuccess(String content);

    void onFailed(GSDKError error);
}
