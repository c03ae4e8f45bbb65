package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Opens web pages inside the game.
 */
public interface IWebViewService extends IModuleApi {
    void showWebView(Activity activity, String title, String url);

    /**
     * extras may be null; exitCallback hears when the page closes, errorCallback when it fails to
     * load.
     */
    void showWebViewWithCallback(Activity activity, String title, String url, Bundle extras,
                                 IExitWebViewCallback exitCallback, IWebViewErrorCodeCallback errorCallback);

    /** Hands a page's action (e.g. "shareActivityFinish") to the web module's result callback. */
    void handleWebSyncAction(Context context, int type, String action, Bundle data);
}
