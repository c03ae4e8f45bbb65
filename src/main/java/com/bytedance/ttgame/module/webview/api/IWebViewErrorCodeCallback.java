package com.bytedance.ttgame.module.webview.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The page's load result; an unsuccessful error means the page could not be shown.
 */
public interface IWebViewErrorCodeCallback {
    void onErrorResponse(GSDKError error);
}
