package com.bytedance.ttgame.module.push

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

/**
 * Makes the push module's logger for the SDK monitor; PushService's trackUtil resolves it lazily.
 */
object TrackUtilFactory : () -> IModuleLogger {
    override fun invoke(): IModuleLogger =
        ModuleManager.getService(ISdkMonitorLogService::class.java)!!.newModuleLogger("push")
}

/**
 * The push module's monitor: its log lines go through trackUtil, its status events (such as
 * gsdk_push_status) to the SDK monitor with the status as a category.
 */
object PushMonitor : IModuleLogger by PushService.trackUtil {
    fun monitorEvent(event: String, status: Int) {
        ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.monitorEvent(event, JSONObject().put("status", status), null, null)
    }
}
