/*
 * Callback that returns a channel string for a given Context.
 */
package com.ss.android.deviceregister;

import android.content.Context;

public interface ChannelProvider {
    /**
     * get the channel
     */
    String getChannel(Context context);
}
