package com.bytedance.ttgame.module.webview.api;

/**
 * Called once when the last web page the SDK opened is closed.
 */
public interface IExitWebViewCallback {
    void onExit();
}
