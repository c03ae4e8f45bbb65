package com.bytedance.ttgame.module.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import com.bytedance.sdk.bridge.f
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.module.bridge.base.BridgeService
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import gsdk.impl.webview.DEFAULT.ActivityStackManager
import gsdk.impl.webview.DEFAULT.GalleryBridgeModule
import gsdk.impl.webview.DEFAULT.WebAidlManager
import gsdk.impl.webview.DEFAULT.WebViewErrors

/**
 * Opens pages in the web activity: MainByteWebActivity, or with "customsize_screen" 1 in the extras
 * the small-window one (CustomByteWebActivity in the detached webview process). The page's url and
 * title go to the activity in its extras; the exit callback waits in ActivityStackManager, the
 * error callback here, for the page's web view client.
 */
class WebViewService : IWebViewService {

    fun initBridge() {
        f.registerGlobalBridge(GalleryBridgeModule())
        BridgeService.getWhiteList(false)
    }

    override fun showWebView(activity: Activity, title: String?, url: String?) {
        showWebViewWithCallback(activity, title, url, null, null, null)
    }

    override fun showWebViewWithCallback(activity: Activity, title: String?, url: String?, extras: Bundle?,
                                         exitCallback: IExitWebViewCallback?, errorCallback: IWebViewErrorCodeCallback?) {
        val scheme = if (url.isNullOrEmpty()) null else Uri.parse(url).scheme
        if (url.isNullOrEmpty() || (scheme != "http" && scheme != "https")) {
            val code = if (url.isNullOrEmpty()) -140001 else -140002
            errorCallback?.onErrorResponse(WebViewErrors.createError(code, null, url))
            return
        }
        ActivityStackManager.exitCallback = exitCallback
        Companion.errorCallback = errorCallback
        val custom = extras?.getInt("customsize_screen", 0) == 1
        val target = when {
            custom && isDetachedProcess() -> CustomByteWebActivity::class.java
            custom -> CustomMainByteWebActivity::class.java
            else -> MainByteWebActivity::class.java
        }
        val intent = Intent(activity, target).putExtras(extras ?: Bundle())
            .putExtra(KEY_URL, url).putExtra(KEY_TITLE, title)
        activity.startActivity(intent)
    }

    override fun handleWebSyncAction(context: Context?, type: Int, action: String, data: Bundle?) {
        WebAidlManager.getInstance().sendAction(action, data)
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"

        @JvmField
        val logUtil: IGLogService? = ModuleManager.getService(IGLogService::class.java)

        /** Hears the open page's load errors. */
        @JvmStatic
        var errorCallback: IWebViewErrorCodeCallback? = null

        private var suffixSet = false
        private var detachedProcess: Boolean? = null

        fun j(): IGLogService = ModuleManager.getService(IGLogService::class.java)!!

        /** Gives this process's web views their own data directory (once, before the first web view). */
        @JvmStatic
        fun setDataDirectorySuffix(enable: Boolean) {
            if (enable && !suffixSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                suffixSet = true
                WebView.setDataDirectorySuffix(ProcessUtils.getProcessName(ModuleManager.getAppContext()).replace(':', '_'))
            }
        }

        /** True until the detached-process setting has been read. */
        @JvmStatic
        fun needInitDetachedProcess(): Boolean = detachedProcess == null

        @JvmStatic
        fun setDetachedProcess(detached: Boolean) {
            detachedProcess = detached
        }

        @JvmStatic
        fun isDetachedProcess(): Boolean = detachedProcess == true
    }
}
