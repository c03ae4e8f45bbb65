/*
 * Shows an AlertDialog with praise and later buttons and keeps a reference to it so it can be
 * dismissed later.
 */
package gsdk.impl.rating.DEFAULT

import android.app.Activity
import android.app.AlertDialog

import com.bytedance.ttgame.module.rating.api.IRatingViewCallback
import com.bytedance.ttgame.module.rating.impl.R

/** The SDK's own rating view: asks the user to rate; one at a time. */
class RatingManager {
    private var dialog: AlertDialog? = null

    fun show(activity: Activity, callback: IRatingViewCallback) {
        // Dismissing the previous dialog first keeps only one on screen. Its dismiss listener
        // still fires, so the earlier show's callback.onDismiss runs.
        dismiss()
        // Either button closes the dialog, so onDismiss also follows onPraise.
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.gsdk_rating_message)
            .setPositiveButton(R.string.gsdk_rating_praise) { _, _ -> callback.onPraise() }
            .setNegativeButton(R.string.gsdk_rating_later, null)
            .setOnDismissListener { callback.onDismiss() }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
