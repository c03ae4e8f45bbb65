/*
 * Polls for a server device id after SDK initialization starts, then reports the outcome to the
 * caller and to monitoring. startTimer first checks the shared sIsInitializing flag and rejects
 * any overlapping call. Otherwise it sets the flag and runs a countdown that ticks every
 * INIT_INTERVAL ms. A tick that finds a non-empty id from TeaAgent ends the wait with success. If
 * the countdown runs out first, the call fails with a code chosen by network state. On both paths
 * the flag is cleared and reportMonitor sends a status and error code to the monitor services.
 */
package com.bytedance.ttgame.core.init

import android.text.TextUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.CountDownTimer
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.ss.android.common.applog.TeaAgent
import kotlin.jvm.Volatile
import org.json.JSONObject
import timber.log.Timber

class InitTimerUtils {
    companion object {
        const val TAG = "gsdk_init"
        const val INIT_INTERVAL = 2000L
        const val MAX_CHECK_INIT_TIME_OUT = 30 * 1000L
        /**
         * Set before the timer starts and cleared on success or timeout; while it is true, further
         * startTimer calls fail at once with -901004 instead of starting a second timer. Volatile
         * so a write from one thread is seen by the others.
         */
        @Volatile
        var sIsInitializing = false
        private const val MonitorInitTAG = "init_result_status"
        private const val MonitorLogTAG = "game_debug_monitor"

        /**
         * retry picks the success path: true passes the device id straight to callback, false
         * hands it to CoreModuleIniter.initAfterDidReady, which is given callback with a non-null
         * assertion.
         */
        fun startTimer(sdkConfig: SdkConfig, callback: ICallback<SdkEngineCallback>?,retry:Boolean) {
            if (sIsInitializing) {
                val sdkEngineCallback = SdkEngineCallback()
                sdkEngineCallback.code = -901004
                sdkEngineCallback.message =
                    if (isCnFlavor()) "正在初始化中，请勿重复初始化" else "Initializing, please do not repeat initialization"
                Timber.tag("gsdk_init").e("初始化失败,请勿重复初始化")
                callback?.onFailed(sdkEngineCallback)
                reportMonitor(1, sdkEngineCallback.code)
            } else {
                // A configured timeout whose Int value is 0 falls back to 30000 ms; any other
                // value, e.g. 10000, is used as given.
                val timeout = if (sdkConfig.gsdkInitTimeout.toInt() == 0) {
                    MAX_CHECK_INIT_TIME_OUT
                } else {
                    sdkConfig.gsdkInitTimeout
                }

                // Raised before start() so a call arriving during the countdown takes the
                // rejection branch above.
                this.sIsInitializing = true
                object : CountDownTimer(timeout, INIT_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {
                        // TextUtils.isEmpty also treats null as empty, so a missing id just waits
                        // for the next tick.
                        if (TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                            return
                        }
                        Timber.tag("gsdk_init").d("初始化已经成功,定时检查结束，返回初始化结果")
                        if (retry){
                            callback?.onSuccess(getSucEngineResult(0,TeaAgent.getServerDeviceId(),""))
                        }else{
                            CoreModuleIniter.initAfterDidReady(TeaAgent.getServerDeviceId(),callback!!)
                        }
                        // Polling stops once the id has been delivered, and the flag is released
                        // so a later startTimer can run again.
                        cancel()
                        sIsInitializing = false
                        reportMonitor(0, 0)
                    }

                    override fun onFinish() {
                        val sdkEngineCallback = SdkEngineCallback()
                        // The failure code depends on the network check: no network gives -901003,
                        // while a reachable network that still never produced an id gives -901002.
                        if (!SdkCoreData.isNetworkAvailable()) {
                            sdkEngineCallback.code = -901003
                            sdkEngineCallback.message =
                                if (isCnFlavor()) "请检查您的网络连接，然后重试" else
                                    "Please check your network connection, please try again"

                            Timber.tag("gsdk_init").e("请检查您的网络连接，然后重试")
                        } else {
                            sdkEngineCallback.code = -901002
                            sdkEngineCallback.message = if (isCnFlavor()) "初始化失败，超时请重试" else "init timeout"
                            Timber.tag("gsdk_init").e("初始化失败,定时检查停止")
                        }
                        reportMonitor(1, sdkEngineCallback.code)
                        sIsInitializing = false
                        // The failure result is built with an empty did and carries the code and
                        // message chosen above.
                        callback?.onFailed(getSucEngineResult(sdkEngineCallback.code,"",sdkEngineCallback.message))
                    }
                }.start()
                Timber.tag("gsdk_init").d("初始化检查，计时器开始")
            }
        }

        /**
         * Shared builder for success results (code 0 with the device id) and failure results (a
         * negative code with an empty did).
         */
        fun getSucEngineResult(code: Int, did: String, msg: String): SdkEngineCallback {
            val sdkEngineCallback = SdkEngineCallback()
            sdkEngineCallback.code = code
            sdkEngineCallback.did = did
            sdkEngineCallback.message = msg
            return sdkEngineCallback
        }

        /**
         * status is 0 for success and 1 for failure, and errorCode is 0 on success. The same JSON
         * goes to both monitor services under the event and common-log tags; a service that is not
         * registered is skipped by the safe call, and any exception raised here is caught and
         * ignored.
         */
        fun reportMonitor(status: Int, errorCode: Int) {
            try {
                val json = JSONObject()
                json.put("status", status)
                json.put("error_code", errorCode)
                ModuleManager.getService(ISdkMonitorLogService::class.java)?.monitorEvent(MonitorInitTAG, json, JSONObject(), JSONObject())
                ModuleManager.getService(ISdkMonitorLogService::class.java)?.monitorCommonLog(MonitorLogTAG, json)

                ModuleManager.getService(ICoreInternalService::class.java)?.monitorEvent(MonitorInitTAG, json, JSONObject(), JSONObject())
                ModuleManager.getService(ICoreInternalService::class.java)?.monitorCommonLog(MonitorLogTAG, json)
            } catch (ex: Exception) {
            }
        }
    }
}
