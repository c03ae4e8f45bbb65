package com.bytedance.ug.sdk.share.api.callback;

/**
 * Hears the result of one share: the share SDK's code (10000 success) and the channel shared to.
 */
public interface ShareResultCallback {
    void onShareResult(int code, String message, String channel);
}
