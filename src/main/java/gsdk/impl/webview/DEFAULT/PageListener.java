/*
 * One-method listener that receives the WebView and the URL when a page starts.
 */
package gsdk.impl.webview.DEFAULT;

import android.webkit.WebView;

public interface PageListener {
    void onPageStarted(WebView view, String url);
}
