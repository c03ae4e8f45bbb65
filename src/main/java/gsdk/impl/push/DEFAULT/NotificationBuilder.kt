/*
 * Notification builder that only logs the source type and message model to the push logger and
 * returns null, so it constructs no Notification itself.
 */
package gsdk.impl.push.DEFAULT

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import com.bytedance.ttgame.module.push.PushService

internal class NotificationBuilder : com.bytedance.push.interfaze.g {
    override fun buildNotification(
        context: Context?,
        type: Int,
        model: com.bytedance.push.g?,
        bitmap: Bitmap?
    ): Notification? {
        PushService.getLogger()
            .d("gsdk_push_service", "withPushReceiveHandler.buildNotification -> from:$type model:$model")
        return null
    }
}
