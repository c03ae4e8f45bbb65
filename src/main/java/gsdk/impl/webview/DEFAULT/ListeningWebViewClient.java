/*
 * Extends the base client so page starts are reported to an optional PageListener after the base
 * handling runs. URLs the BridgeService claims are routed to it instead of being loaded.
 */
package gsdk.impl.webview.DEFAULT;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bytedance.ttgame.module.bridge.base.BridgeService;

public class ListeningWebViewClient extends BaseWebViewClient
{
    private PageListener pageListener;

    public void setPageListener(PageListener pageListener)
    {
        this.pageListener = pageListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view,  url, favicon);

        if (this.pageListener != null)
        {
            this.pageListener.onPageStarted(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (BridgeService.INSTANCE.canHandleUrl(url))
        {
            BridgeService.INSTANCE.delegateMessage(view, url);
            // Returning true stops the WebView from loading a bridge URL itself.
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
