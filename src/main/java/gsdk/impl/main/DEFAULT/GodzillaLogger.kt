/*
 * Writes crash-plugin messages to Timber and mirrors each debug or warn line as a JSON event to
 * the SDK monitor services. Crash-portrait hits are sent separately as their own log event. Every
 * public method swallows exceptions, so logging never passes an error back into the crash path
 * that calls it.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.platform.godzilla.common.f
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject
import timber.log.Timber

object GodzillaLogger {

    private const val LOG_TYPE = "godzilla_log_type"
    private const val LOG_TYPE_REPORT_CRASH_PORTRAIT = "godzilla_hit_crash_portrait_result"

    /**
     * Always sends to IMainInternalService, throwing if it is absent, which the callers' catch
     * absorbs. It also sends to ISdkMonitorLogService when that service is registered, using the
     * same log type.
     */
    private fun reportToMonitor(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }

        ModuleManager.getService(IMainInternalService::class.java)!!
            .monitorCommonLog(LOG_TYPE, jsonObject)

        val multiGameAccountMonitorInstance = ModuleManager.getService(ISdkMonitorLogService::class.java)
        if (multiGameAccountMonitorInstance != null) {
            multiGameAccountMonitorInstance.monitorCommonLog(LOG_TYPE, jsonObject)
        }
    }

    fun reportCrashPortraitHit(crashPortrait: f?) {
        if (crashPortrait == null) {
            return
        }

        // The portrait is serialized through its toString together with the login id. A missing
        // config or main service throws inside the try, and the hit is dropped without notice.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
            jsonObject.put("crash_msg", crashPortrait.toString())
            ModuleManager.getService(IMainInternalService::class.java)!!
                .sendLog(LOG_TYPE_REPORT_CRASH_PORTRAIT, jsonObject)
        } catch (e: Exception) {
        }
    }

    fun logDebug(tag: String?, msg: String?) {
        // Timber logging runs before the try, so it still happens when monitor reporting fails.
        Timber.tag(tag).d(msg)

        try {
            val logObj = JSONObject()
            logObj.put("tag", tag ?: "")
            logObj.put("level", "d")
            logObj.put("message", msg ?: "")
            reportToMonitor(logObj)
        } catch (e: Exception) {
        }
    }

    fun logWarn(tag: String?, msg: String?) {
        Timber.tag(tag).w(msg)

        try {
            val logObj = JSONObject()
            logObj.put("tag", tag ?: "")
            logObj.put("level", "w")
            logObj.put("message", msg ?: "")
            reportToMonitor(logObj)
        } catch (e: Exception) {
        }
    }

}
