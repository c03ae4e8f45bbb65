/*
 * Fetches a host whitelist from the gsdk server and dispatches the JS bridge calls that pages make
 * by loading bridge-scheme URLs. canHandleUrl picks out such URLs and delegateMessage handles one.
 * getWhiteList fills the host set that delegateMessage checks, and until a fetch succeeds every
 * call is answered with an error.
 */
package com.bytedance.ttgame.module.bridge.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.webkit.WebView
import com.bytedance.sdk.bridge.f
import com.bytedance.sdk.bridge.model.b
import com.bytedance.sdk.bridge.model.d
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.INetService
import org.json.JSONObject
import timber.log.Timber

/**
 * The web pages' JS bridge. A page calls a bridge method by loading
 * "gsdkbridge://<method>?params=<json>&callback_id=<id>"; the call goes to the registered modules
 * only from a page whose host is on the whitelist, which the gsdk server hands out. The result
 * goes back to the page as window.gsdkBridge.onResult(<id>, <result>).
 */
object BridgeService {
    const val SCHEME = "gsdkbridge"
    private const val WHITELIST_PATH = "/gsdk/webview/whitelist"

    /**
     * Volatile so that a list written by the background fetch is seen by the thread that handles
     * bridge calls.
     */
    @Volatile
    private var whiteList: Set<String>? = null

    fun hasWhiteList(): Boolean = whiteList != null

    /** Fetches the whitelist in the background; force fetches again when one is held. */
    fun getWhiteList(force: Boolean) {
        if (!force && whiteList != null) return
        val context = ModuleManager.getAppContext() ?: return
        SchedulerService.getInstance().getExecutor(2).execute {
            try {
                val url = SdkConfigFile.host(SdkConfigFile.read(context), "gsdk") + WHITELIST_PATH
                val body = ModuleManager.getService(INetService::class.java)!!.newTTLogNetworkClient(context).get(url, null)
                val hosts = JSONObject(body).getJSONObject("data").getJSONArray("whitelist")
                // Replaces the set whole, and duplicate hosts collapse. An exception before this
                // line leaves the old set, or null, in place.
                whiteList = (0 until hosts.length()).map { hosts.getString(it) }.toSet()
            } catch (e: Exception) {
                Timber.tag("gsdk_webview_service").w("whitelist request failed: %s", e.toString())
            }
        }
    }

    /**
     * A case-sensitive prefix test; null never matches.
     */
    fun canHandleUrl(url: String?): Boolean = url != null && url.startsWith("$SCHEME://")

    fun delegateMessage(view: WebView, url: String) {
        val call = Uri.parse(url)
        val callbackId = call.getQueryParameter("callback_id") ?: ""
        // Backslashes are escaped before quotes so the backslash added to each quote is not
        // doubled again: the id a'b is written as a\'b. The script is posted to run on the view's
        // thread.
        val context = d(activityOf(view.context)) { result ->
            view.post { view.evaluateJavascript("window.gsdkBridge && window.gsdkBridge.onResult('${callbackId.replace("\\", "\\\\").replace("'", "\\'")}', ${result.toJSON()})", null) }
        }
        val pageHost = view.url?.let { Uri.parse(it).host }
        // Checks the host of the page now shown, not the host of the bridge URL. A page with no
        // host, or a missing list, is refused.
        if (pageHost == null || whiteList?.contains(pageHost) != true) {
            context.callback(b.Companion.createErrorResult("page not on the whitelist", JSONObject()))
            return
        }
        try {
            // Missing params count as an empty object. Malformed JSON throws and is answered as an
            // error below.
            val params = JSONObject(call.getQueryParameter("params") ?: "{}")
            if (!f.call(call.host ?: "", params, context)) {
                context.callback(b.Companion.createErrorResult("no bridge method " + call.host, JSONObject()))
            }
        } catch (e: Exception) {
            context.callback(b.Companion.createErrorResult(e.toString(), JSONObject()))
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; any other context yields null.
     */
    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }
}
