/*
 * Init is guarded by a volatile flag, and each call starts a countdown timer that ticks every 2000
 * ms. On every tick the timer samples the connection type and checks whether a server device id
 * exists. When one appears, the callback succeeds or the work is handed to GameSdkInitializer,
 * then the timer is cancelled, the flag is cleared and status 0 is reported. If the countdown ends
 * first, the network state picks the error code, status 1 is reported and the callback fails. Both
 * paths share the isInitializing flag and the connectionTypes sample list.
 */
package gsdk.impl.main.DEFAULT

import android.text.TextUtils
import com.bytedance.framwork.core.monitor.d
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.core.monitor.MonitorManager
import com.bytedance.ttgame.core.net.CronetDependAdapter
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.CountDownTimer
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.ss.android.common.applog.TeaAgent
import java.util.LinkedList
import org.json.JSONObject
import timber.log.Timber

/**
 * Tracks the SDK initialization state and polls until the server device id is available or the init times out.
 */
internal class InitState {

    companion object {
        /**
         * Becomes true once a timer has started. It goes back to false only when a tick finds the
         * device id or the countdown finishes.
         */
        @Volatile
        var isInitializing = false

        /**
         * Cleared at the start of every init, so it only holds samples from the current attempt.
         */
        val connectionTypes = LinkedList<Int>()

        fun init(sdkConfig: SdkConfig, callback: ICallback<SdkEngineCallback>?, isInitSuccess: Boolean) {
            // A call made while another init is running fails with -901004 and leaves the running
            // timer alone.
            if (isInitializing) {
                val engineCallback = SdkEngineCallback().apply {
                    code = -901004
                    message = if (isCnFlavor()) {
                        "正在初始化中，请勿重复初始化"
                    } else {
                        "Initializing, please do not repeat initialization"
                    }
                }
                Timber.tag("gsdk_init").e("初始化失败,请勿重复初始化")
                callback?.onFailed(engineCallback)
                reportInitResult(1, engineCallback.code)
                return
            }

            // A timeout of 0 means the default of 33000 ms. Any other value is used as given, and
            // the timer always ticks every 2000 ms.
            val timer = object : CountDownTimer(if (sdkConfig.gsdkInitTimeout.toInt() == 0) 33000 else sdkConfig.gsdkInitTimeout, 2000) {
                override fun onTick(millis: Long) {
                    recordConnectionType()
                    // There is no device id yet, so it keeps waiting for the next tick.
                    if (TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                        return
                    }
                    Timber.tag("gsdk_init").d("初始化已经成功,定时检查结束，返回初始化结果")
                    // If init already succeeded, the result goes straight to the callback.
                    // Otherwise GameSdkInitializer receives the id, and this path needs a non-null
                    // callback because of the !!.
                    if (isInitSuccess) {
                        callback?.onSuccess(createResult(0, TeaAgent.getServerDeviceId(), ""))
                    } else {
                        GameSdkInitializer.onDeviceIdReady(TeaAgent.getServerDeviceId(), callback!!)
                    }
                    cancel()
                    isInitializing = false
                    reportInitResult(0, 0)
                }

                override fun onFinish() {
                    recordConnectionType()
                    val engineCallback = SdkEngineCallback()

                    // Without a network the code is -901003; with a network the countdown counts
                    // as a plain timeout, -901002.
                    if (!SdkCoreData.isNetworkAvailable()) {
                        engineCallback.code = -901003
                        engineCallback.message = if (isCnFlavor()) {
                            "请检查您的网络连接，然后重试"
                        } else {
                            "Please check your network connection, please try again"
                        }
                        Timber.tag("gsdk_init").e("请检查您的网络连接，然后重试")
                    } else {
                        engineCallback.code = -901002
                        engineCallback.message = if (isCnFlavor()) {
                            "初始化失败，超时请重试"
                        } else {
                            "init timeout"
                        }
                        Timber.tag("gsdk_init").e("初始化失败,定时检查停止")
                    }
                    reportInitResult(1, engineCallback.code)
                    isInitializing = false
                    // A failed result always carries an empty device id.
                    callback?.onFailed(createResult(engineCallback.code, "", engineCallback.message))
                }
            }
            connectionTypes.clear()
            recordConnectionType()
            timer.start()
            Timber.tag("gsdk_init").d("初始化检查，计时器开始")
            isInitializing = true
        }

        fun createResult(errorCode: Int, did: String, errorMsg: String) =
            SdkEngineCallback().apply {
                code = errorCode
                this.did = did
                this.message = errorMsg
            }

        /**
         * Sends the same status JSON to four monitor sinks. Any exception is swallowed, so
         * reporting never interrupts the init flow.
         */
        fun reportInitResult(status: Int, errorCode: Int) {
            val initResultStatus = JSONObject()
            try {
                initResultStatus.put("status", status)
                initResultStatus.put("error_code", errorCode)
                //统计GameSDK初始化结果
                d.monitorEvent("init_result_status", initResultStatus, JSONObject(), JSONObject())
                ModuleManager.getService(ISdkMonitorLogService::class.java)
                    ?.monitorEvent("init_result_status", initResultStatus, JSONObject(), JSONObject())
                MonitorManager.monitorCommonLog("game_debug_monitor", initResultStatus);
                ModuleManager.getService(ISdkMonitorLogService::class.java)?.monitorCommonLog("game_debug_monitor", initResultStatus)
            } catch (e: Exception) {
            }
        }

        // Keeps at most 20 samples of the effective connection type.
        fun recordConnectionType() {
            // After 20 samples, later ones are dropped, so the list keeps the earliest 20.
            if (connectionTypes.size < 20) {
                connectionTypes.add(CronetDependAdapter.INSTANCE.getNetEffectiveConnectionType())
            }
        }
    }
}
