package gsdk.impl.webview.DEFAULT

import android.os.Bundle
import com.bytedance.ttgame.module.webview.WebViewService

/**
 * Hears the webview process's last share page closing and logs it.
 */
class ShareFinishCallback : WebAidlManager.ResultCallback {
    override fun onResult(action: String, data: Bundle?) {
        WebViewService.logUtil?.i("gsdk_webview_service", "share finished: $action")
    }
}
