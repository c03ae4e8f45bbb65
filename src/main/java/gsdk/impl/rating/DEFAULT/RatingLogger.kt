/*
 * Writes the rating flow's messages to logcat at info level; logDialogEvent also sends an event.
 */
package gsdk.impl.rating.DEFAULT

import android.util.Log

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

import org.json.JSONObject

/** The rating flow's log (tag "gsdk_rating"); dialog events also go to the event log. */
object RatingLogger {
    private const val TAG = "gsdk_rating"

    fun logSettings(json: String?) {
        Log.i(TAG, "settings: $json")
    }

    fun logMessage(message: String) {
        Log.i(TAG, message)
    }

    fun logDialogEvent(defaultDialog: Boolean, event: String) {
        Log.i(TAG, "dialog event: $event, default dialog: $defaultDialog")
        // Sent as gsdk_rating_dialog with the event name and the defaultDialog flag. Nothing is
        // sent when no main service is registered.
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(
            "gsdk_rating_dialog", JSONObject().put("event", event).put("default_dialog", defaultDialog))
    }
}
