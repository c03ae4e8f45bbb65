/*
 * Writes each message to Timber under the caller's tag at the chosen level, then sends the same
 * text with its level name to the monitor services through sendMonitorLog. Each Format variant
 * builds the text with String.format in the default locale and delegates to the plain method, so a
 * format string that doesn't match its arguments throws before anything is logged.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject
import timber.log.Timber

/**
 * Logs through Timber and forwards every message to the SDK monitor.
 */
object GsdkLogger {

    @JvmStatic
    fun verbose(tag: String, msg: String) {
        Timber.tag(tag).v(msg)
        sendMonitorLog("VERBOSE", tag, msg)
    }

    @JvmStatic
    fun verboseFormat(tag: String, format: String, vararg args: Any) {
        verbose(tag, String.format(format, *args))
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Timber.tag(tag).d(msg)
        sendMonitorLog("DEBUG", tag, msg)
    }

    @JvmStatic
    fun debugFormat(tag: String, format: String, vararg args: Any) {
        debug(tag, String.format(format, *args))
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Timber.tag(tag).i(msg)
        sendMonitorLog("INFO", tag, msg)
    }

    @JvmStatic
    fun infoFormat(tag: String, format: String, vararg args: Any) {
        info(tag, String.format(format, *args))
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Timber.tag(tag).w(msg)
        sendMonitorLog("WARN", tag, msg)
    }

    @JvmStatic
    fun warnFormat(tag: String, format: String, vararg args: Any) {
        warn(tag, String.format(format, *args))
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Timber.tag(tag).e(msg)
        sendMonitorLog("ERROR", tag, msg)
    }

    @JvmStatic
    fun errorFormat(tag: String, format: String, vararg args: Any) {
        error(tag, String.format(format, *args))
    }

    /**
     * Both services receive the same JSON under the event name game_debug_monitor, with the module
     * fixed to gsdk_login. IMainInternalService must be registered or the !! throws, while a
     * missing ISdkMonitorLogService is just skipped.
     */
    private fun sendMonitorLog(logType: String, tag: String, message: String) {
        val params = JSONObject().apply {
            putOpt("logType", logType)
            putOpt("module", "gsdk_login")
            putOpt("tag", tag)
            putOpt("message", message)
        }
        ModuleManager.getService(IMainInternalService::class.java)!!
            .monitorCommonLog("game_debug_monitor", params)
        ModuleManager.getService(ISdkMonitorLogService::class.java)?.run {
            monitorCommonLog("game_debug_monitor", params)
        }
    }
}
