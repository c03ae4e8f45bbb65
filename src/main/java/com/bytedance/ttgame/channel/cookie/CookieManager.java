/*
 * Reads and sets whether Android's shared WebView cookie manager accepts cookies, and reports the
 * state in a CookieResult. A RuntimeException from the WebView layer becomes onFailed with code
 * -1. A null callback is allowed in every path.
 */
package com.bytedance.ttgame.channel.cookie;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.account.CookieResult;

/** The user's cookie switch: whether the SDK's web pages accept cookies. */
public final class CookieManager {
    private CookieManager() {
    }

    public static void queryCookieSwitchStatus(ICallback<CookieResult> callback) {
        CookieResult result = new CookieResult();
        try {
            result.status = android.webkit.CookieManager.getInstance().acceptCookie();
        } catch (RuntimeException e) {
            failed(callback, result, e);
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }

    public static void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> callback) {
        CookieResult result = new CookieResult();
        try {
            android.webkit.CookieManager.getInstance().setAcceptCookie(status);
            // The status is read back after setting, so the callback reports the switch as it now
            // stands rather than the requested value.
            result.status = android.webkit.CookieManager.getInstance().acceptCookie();
        } catch (RuntimeException e) {
            failed(callback, result, e);
            return;
        }
        if (callback != null) callback.onSuccess(result);
    }

    /** No web view on the device (android.webkit's CookieManager throws then). */
    private static void failed(ICallback<CookieResult> callback, CookieResult result, RuntimeException e) {
        // When the failure comes from modifyCookieSwitchStatus, the result's status is left at its
        // default.
        result.gsdkError = new GSDKError(-1, "no web view: " + e.getMessage());
        if (callback != null) callback.onFailed(result);
    }
}
