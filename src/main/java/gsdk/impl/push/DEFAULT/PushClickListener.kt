/*
 * Handles a tapped push: logs it to the monitor and logger, records push status 3, builds a click
 * intent from the message id, open URL, type and extra, and starts it.
 */
package gsdk.impl.push.DEFAULT

import android.content.Context
import com.bytedance.push.interfaze.w
import com.bytedance.ttgame.module.push.PushService
import org.json.JSONObject

internal class PushClickListener(private val context: Context) : w {
    override fun onClickPush(
        context: Context,
        type: Int,
        model: com.bytedance.push.g
    ): JSONObject? {
        PushService.getMonitor().d(
            "withPushClickListener",
            "pushType:$type body:$model"
        )
        PushService.getLogger().d("withPushClickListener", "pushType:$type body:$model")
        PushService.getMonitor().monitorEvent("gsdk_push_status", 3)
        // The intent is built with the constructor's context, though it is started with the
        // callback's context.
        val intent = PushHelper.buildClickIntent(
            this.context,
            model.id, model.open_url, type, model.extra
        )
        context.startActivity(intent)
        return null
    }

}
