/*
 * Keeps one piece of shared state, session. startManually replaces it with the strategy answer's
 * data; endManually takes it, clears it and reports its id to the end path. Both calls send JSON
 * through post to the gsdk host, and any failure is only logged, so callers get no result either
 * way.
 */
package com.bytedance.ttgame.module.geas

import android.content.Context
import android.net.ConnectivityManager
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.geas.api.IGeasService
import com.google.gson.Gson
import gsdk.impl.geas.DEFAULT.StrategyData
import gsdk.impl.geas.DEFAULT.StrategyResponse
import gsdk.impl.geas.DEFAULT.WifiSignalHelper
import org.json.JSONObject
import timber.log.Timber

/**
 * Network acceleration by hand. Start asks the gsdk server for the battle's strategy, with the
 * battle server's address and queue, the network type and the Wi-Fi signal level; an accelerated
 * battle keeps its session until end closes it on the server. Both run in order on one worker.
 */
class GeasService : IGeasService {

    /**
     * Volatile, so a write made by one executor task is seen by the next task, whichever thread
     * runs it.
     */
    @Volatile
    private var session: StrategyData? = null

    override fun startManually(address: String?, queueCode: String?) {
        // Without an app context both calls return at once and queue nothing.
        val context = ModuleManager.getAppContext() ?: return
        SchedulerService.getInstance().getExecutor(1).execute {
            try {
                // An active network that is not Wi-Fi, or no active network, is reported as mobile
                // with wifi_level -1.
                val wifi = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
                val request = JSONObject().put("address", address).put("queue_code", queueCode)
                    .put("network", if (wifi) "wifi" else "mobile")
                    .put("wifi_level", if (wifi) WifiSignalHelper.getWifiSignalLevel() else -1)
                val answer = Gson().fromJson(post(context, STRATEGY_PATH, request), StrategyResponse::class.java)
                // session becomes null when status is not 0, data is missing or accelerate is
                // false, so a refused start also replaces an earlier session; a thrown request
                // leaves session as it was.
                session = answer.data?.takeIf { answer.status == 0 && it.accelerate }
            } catch (e: Exception) {
                Timber.tag(TAG).w("strategy request failed: %s", e.toString())
            }
        }
    }

    override fun endManually() {
        val context = ModuleManager.getAppContext() ?: return
        SchedulerService.getInstance().getExecutor(1).execute {
            // Clearing before the request means a failed end is not retried, and a second end
            // finds nothing to do.
            val current = session ?: return@execute
            session = null
            try {
                post(context, END_PATH, JSONObject().put("session_id", current.sessionId))
            } catch (e: Exception) {
                Timber.tag(TAG).w("end request failed: %s", e.toString())
            }
        }
    }

    private fun post(context: Context, path: String, body: JSONObject): String {
        val url = SdkConfigFile.host(SdkConfigFile.read(context), "gsdk") + path
        val answer = ModuleManager.getService(INetService::class.java)!!.newTTLogNetworkClient(context)
            .postDataStream(url, body.toString().toByteArray(), mapOf("Content-Type" to "application/json"), true)
        return String(answer)
    }

    companion object {
        private const val TAG = "gsdk_geas"
        private const val STRATEGY_PATH = "/gsdk/geas/strategy"
        private const val END_PATH = "/gsdk/geas/end"
    }
}
