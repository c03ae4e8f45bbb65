/*
 * Reports a cdkey usage status to the SDK monitor log service as a "gsdk_cdkey_service" event.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

internal object CdkeyMonitor {
    /**
     * 上报cdkey使用状态
     */
    fun reportCdkeyStatus(status: Int, errorCode: Int? = null, errorMsg: String? = null) {

        val stateJson = JSONObject().put("status", status)

        val extraJson = JSONObject()
        // Only status 1 carries an error code and message; any other status sends an empty extra
        // object.
        if (status == 1) {
            extraJson.put("error_code", errorCode)
            extraJson.put("error_msg", errorMsg)
        }

        val extraStatusJson = JSONObject().put("extra", extraJson)
        // The !! throws if no monitor log service is registered.
        ModuleManager.getService(
            ISdkMonitorLogService::class.java
        )!!.monitorEvent(
            "gsdk_cdkey_service",
            stateJson,
            null,
            extraStatusJson
        )
    }
}
