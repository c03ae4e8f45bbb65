/*
 * Intercepts push messages before display: a revoke cancels the notification with the message's
 * id, and a pass-through message is logged, counted as status 1 and handed to PushHelper with its
 * data as a string.
 */
package gsdk.impl.push.DEFAULT

import android.content.Context
import com.bytedance.push.interfaze.l
import com.bytedance.ttgame.module.push.PushService

internal class PushMessageListener : l {
    override fun onReceiveRevokeMsg(
        context: Context?,
        pushType: Int,
        model: com.bytedance.push.g?
    ): Boolean {
        // Revoking removes the notification the message names.
        model?.let { androidx.core.app.NotificationManagerCompat.from(context ?: return false).cancel(it.id.toInt()) }
        // False for a null model; a null context has already returned false inside let.
        return model != null
    }

    override fun onReceivePassThoughMsg(
        context: Context?,
        pushType: Int,
        model: com.bytedance.push.g?
    ): Boolean {
        PushService.getMonitor().d(
            "onReceivePassThoughMsg",
            "from:$pushType model:$model"
        )
        PushService.getMonitor().monitorEvent("gsdk_push_status", 1)
        PushService.getLogger()
            .d("gsdk_push_service", "onReceivePassThoughMsg, from:$pushType model:$model")
        val msg = model?.msgData?.toString()
        PushHelper.handlePassThroughMessage(context, msg, pushType, model?.extra)
        // Returns true even when model or context is null; the nulls go on to PushHelper as they
        // are.
        return true
    }
}
