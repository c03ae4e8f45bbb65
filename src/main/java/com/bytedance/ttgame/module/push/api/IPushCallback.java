package com.bytedance.ttgame.module.push.api;

/**
 * Hears about remote pushes: a pass-through message, which shows no notification, with its extra.
 */
public interface IPushCallback {
    void onPassThroughMessage(String message, String extra);
}
