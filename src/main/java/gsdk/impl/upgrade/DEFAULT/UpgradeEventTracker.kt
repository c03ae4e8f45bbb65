/*
 * Sends upgrade events to the main internal service's log; when that service is not registered,
 * the event is dropped without notice.
 */
package gsdk.impl.upgrade.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

import org.json.JSONObject

/** The upgrade's events, sent to the event log. */
object UpgradeEventTracker {

    fun trackUpgradeResult(success: Boolean, error: String? = null) {
        // result is 1 or 0. A null error is passed to org.json's put, which removes the key, so
        // the event then has no "error" field.
        send("gsdk_upgrade_result", JSONObject().put("result", if (success) 1 else 0).put("error", error))
    }

    fun trackForceUpgradeStart() {
        send("gsdk_force_upgrade_start", JSONObject())
    }

    fun trackUpgradeCancel() {
        send("gsdk_upgrade_cancel", JSONObject())
    }

    private fun send(event: String, params: JSONObject) {
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(event, params)
    }
}
