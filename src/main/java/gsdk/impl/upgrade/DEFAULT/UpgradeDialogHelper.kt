package gsdk.impl.upgrade.DEFAULT

import android.app.Activity
import android.view.View

import com.bytedance.ttgame.module.upgrade.UpgradeDialog
import com.bytedance.ttgame.module.upgrade.impl.R
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

/**
 * The SDK's own upgrade dialog: the upgrade's text, a confirm button and, for an optional upgrade,
 * a cancel button; a forced one can't be dismissed.
 */
object UpgradeDialogHelper {

    fun showDialog(activity: Activity, data: UpgradeCheckResponse.Data, onClick: (DialogClickType, UpgradeDialog) -> Unit) {
        val forced = data.forceUpdate == 1
        val dialog = UpgradeDialog.getOrCreate(activity, data.version)
            .setContentLayout(R.layout.gsdk_upgrade_dialog)
            .setTextById(R.id.gsdk_upgrade_text, data.text ?: "")
            .setClickListenerById<View>(R.id.gsdk_upgrade_confirm) { _, d ->
                if (!forced) d.dismiss()
                onClick(DialogClickType.CONFIRM, d)
            }
            .setClickListenerById<View>(R.id.gsdk_upgrade_cancel) { _, d ->
                d.dismiss()
                onClick(DialogClickType.CANCEL, d)
            }
            .setDismissible(!forced)
        dialog.findViewById<View>(R.id.gsdk_upgrade_cancel)!!.visibility = if (forced) View.GONE else View.VISIBLE
        dialog.show()
    }
}
