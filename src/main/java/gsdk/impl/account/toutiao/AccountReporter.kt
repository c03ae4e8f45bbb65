package gsdk.impl.account.toutiao

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import org.json.JSONObject

/**
 * The age gate dialogs' events, sent through ICoreInternalService; dropped when it isn't registered.
 */
object AccountReporter {

    fun reportAgeGateNotSatisfy() = send("gsdk_age_gate_not_satisfy")

    fun reportAgeGateQuit() = send("gsdk_age_gate_quit")

    private fun send(event: String) {
        ModuleManager.getService(ICoreInternalService::class.java)?.sendLog(event, JSONObject())
    }
}
