package com.bytedance.ug.sdk.share.api.callback;

/**
 * An item of the share panel: the channel it shares to.
 */
public interface d {
    String getChannel();
}
