/*
 * Writes bridge messages through Timber under the caller's tag, at info or error level.
 */
package com.bytedance.ttgame.framework.gbridge.plugin;

import timber.log.Timber;

/**
 * The bridge's log.
 */
public final class SdkLog {
    private SdkLog() {
    }

    public static void i(String tag, String msg) {
        Timber.tag(tag).i(msg);
    }

    public static void e(String tag, String msg) {
        Timber.tag(tag).e(msg);
    }
}
