/*
 * Builds a full-screen network-error dialog that cannot be dismissed by back press or outside
 * touch. Its only button, try again, hands the dialog to the caller's callback, which decides what
 * happens next.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.bytedance.ttgame.module.account.impl.R

class NetworkErrorDialog(context: Context, themeResId: Int) : LocaleDialog(context, themeResId)
{
    companion object {
        fun create(activity: Activity, onTryAgainClick: ((DialogInterface) -> Unit)?): NetworkErrorDialog {
            val dialog = NetworkErrorDialog(context = activity, themeResId = R.style.lifecycle_dialog)
            // Unlike the other age-gate dialogs, the layout is inflated from the activity rather
            // than from the dialog's own context.
            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_age_gate_network_error, null)
            contentView?.let {
                it.findViewById<Button>(R.id.btn_try_again)?.setOnClickListener {
                    onTryAgainClick?.invoke(dialog)
                }
                dialog.setContentView(it)
                dialog.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
                dialog.window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }
    }
}
