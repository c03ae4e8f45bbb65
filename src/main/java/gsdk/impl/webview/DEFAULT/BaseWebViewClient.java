/*
 * Logs each load error that reaches the four-argument onReceivedError, then forwards it to the
 * error callback WebViewService holds at that moment, if there is one.
 */
package gsdk.impl.webview.DEFAULT;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;

/**
 * A main-frame load error goes to the error callback of the page's opener (WebViewErrors codes).
 */
public class BaseWebViewClient extends WebViewClient {
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebViewService.logUtil.w("gsdk_webview_service", "load error " + errorCode + " " + description + " " + failingUrl);
        IWebViewErrorCodeCallback callback = WebViewService.getErrorCallback();
        if (callback != null) {
            // The error is built from the WebView error code and description, with null as the
            // middle argument; failingUrl reaches only the log line.
            callback.onErrorResponse(WebViewErrors.createError(errorCode, null, description));
        }
    }
}
