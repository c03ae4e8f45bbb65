/*
 * Bridges the push library's event callbacks to analytics: v3 events go to the main internal
 * service's sendLog, and category, tag and label events go unchanged to TeaAgent.onEvent.
 */
package gsdk.impl.push.DEFAULT

import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject

internal class PushEventListener : com.bytedance.push.interfaze.h {
    /**
     * Each event reaches IMainInternalService once; if the service is not registered, the call is
     * skipped without error.
     */
    override fun onEventV3(event: String?, params: JSONObject?) {
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(
            event,
            params
        )
    }

    override fun onEvent(
        context: Context?,
        category: String?,
        tag: String?,
        label: String?,
        value: Long,
        extValue: Long,
        extraObject: JSONObject?
    ) {
        // All seven arguments, nulls included, are passed through as received; nothing is added or
        // filtered.
        TeaAgent.onEvent(context, category, tag, label, value, extValue, extraObject)
    }
}
