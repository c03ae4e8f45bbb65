package gsdk.impl.push.DEFAULT

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ttgame.module.push.PushService

/**
 * The push module's work between the push library and the game.
 */
object PushHelper {

    /** Starts the push library: it registers the device with the push server and takes messages. */
    fun start(context: Context) {
        com.bytedance.push.b.getPushService().start(context)
    }

    /**
     * The intent a push click opens: the message's open_url in this app where it has one, else the
     * app's launch activity; both carry the push id, type and extra.
     */
    fun buildClickIntent(context: Context, id: Long, openUrl: String?, type: Int, extra: String?): Intent {
        val intent = if (openUrl.isNullOrEmpty()) {
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)).setPackage(context.packageName)
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("push_id", id)
            .putExtra("push_type", type)
            .putExtra("push_extra", extra)
    }

    /** Hands a pass-through message to every push callback the game added. */
    fun handlePassThroughMessage(context: Context?, msg: String?, pushType: Int, extra: String?) {
        PushService.gLog.i(PushService.TAG, "handlePassThroughMessage, type: $pushType msg: $msg")
        for (callback in PushManager.instance.getPushCallbacks().toList()) {
            callback.onPassThroughMessage(msg, extra)
        }
    }
}
