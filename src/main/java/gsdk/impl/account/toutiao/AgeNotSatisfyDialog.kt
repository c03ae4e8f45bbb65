/*
 * Builds a full-screen age-gate dialog that tells the user the entered age does not satisfy the
 * requirement. Back presses and outside touches are disabled, so its single button is the user's
 * way out.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.module.account.impl.R

class AgeNotSatisfyDialog(context: Context, themeResId: Int) : LocaleDialog(context, themeResId) {

    companion object {
        /**
         * The button only passes the dialog and isFinal to onExitClick, so the caller decides
         * whether to dismiss, exit or re-prompt. If inflation yields null, an empty dialog is
         * still returned.
         */
        fun create(activity: Activity, age: Int, isFinal: Boolean, onExitClick: ((DialogInterface, Boolean) -> Unit)?): AgeNotSatisfyDialog {
            val dialog = AgeNotSatisfyDialog(context = activity, themeResId = R.style.lifecycle_dialog)
            val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_age_not_satisfy, null)
            contentView?.let {
                it.findViewById<TextView>(R.id.tv_content)?.text = dialog.context.getString(R.string.gsdk_account_age_gate_age_not_satisfy_content, age.toString())
                // On the final attempt the exit button is relabelled with the enter-again text;
                // otherwise it keeps the layout's own label.
                if (isFinal) {
                    it.findViewById<Button>(R.id.btn_exit)?.text = dialog.context.getString(R.string.gsdk_account_age_gate_age_not_satisfy_btn_content_enter_again)
                }
                it.findViewById<Button>(R.id.btn_exit)?.setOnClickListener {
                    onExitClick?.invoke(dialog, isFinal)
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
