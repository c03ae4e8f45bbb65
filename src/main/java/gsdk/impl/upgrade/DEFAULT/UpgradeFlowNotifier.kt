package gsdk.impl.upgrade.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

import org.json.JSONObject

/** The steps of the upgrade flow, sent to the event log as "gsdk_upgrade_flow". */
object UpgradeFlowNotifier {

    fun notifyUpgradeStarted() {
        send(JSONObject().put("step", "start"))
    }

    /** An optional upgrade was taken (cancelled false) or put off (cancelled true). */
    fun notifyOptionalUpgradeHandled(cancelled: Boolean) {
        send(JSONObject().put("step", "optional_handled").put("cancelled", cancelled))
    }

    private fun send(params: JSONObject) {
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("gsdk_upgrade_flow", params)
    }
}
