package gsdk.impl.account.toutiao

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import org.json.JSONObject

/**
 * Account events, sent through ICoreInternalService; dropped when it isn't registered.
 */
object AccountEventReporter {

    fun onModifyAgeGate(open: Boolean) = send("gsdk_age_gate_modify", "status", open)

    fun onGetAgeGateStatus(status: Boolean) = send("gsdk_age_gate_get_status", "status", status)

    fun onJudgeCoolingPeriod(inCoolingPeriod: Boolean) =
        send("gsdk_age_gate_judge_cooling_period", "is_in_cooling_period", inCoolingPeriod)

    private fun send(event: String, key: String, value: Boolean) {
        ModuleManager.getService(ICoreInternalService::class.java)
            ?.sendLog(event, JSONObject().put(key, if (value) 1 else 0))
    }
}
