/*
 * Builds a full-screen age confirmation dialog with two buttons whose labels show the same country
 * value, and reports the user's choice through an optional callback. showAgeConfirmDialog inflates
 * the layout, fills both labels, attaches one listener per button and returns the dialog without
 * calling show(). The over-age button passes true and the below-age button passes false, together
 * with the dialog. Neither listener dismisses the dialog, and back presses and outside touches are
 * disabled, so the callback is what closes it.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bytedance.ttgame.module.account.impl.R

class AgeGateDialog : LocaleDialog {
   constructor(context: Context, themeResId: Int) : super(context, themeResId)

   companion object {
      // The country value is only rendered through toString() into both labels, so 16 appears as
      // "16" on each button. If inflation gives null, the dialog comes back with no content, no
      // size change and still cancelable.
      fun showAgeConfirmDialog(
         activity: Activity,
         country: Int,
         function: ((dialog: DialogInterface, above: Boolean) -> Unit)?
      ): AgeGateDialog {
         val dialog = AgeGateDialog(activity, R.style.lifecycle_dialog)
         val rootView =
            LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_age_confirm, null)
         if (rootView != null) {
            rootView.findViewById<Button>(R.id.btn_over_age)?.text =
               dialog.context.getString(
                  R.string.gsdk_account_age_gate_age_confirm_dialog_btn_over_age, country.toString()
               )
            rootView.findViewById<Button>(R.id.btn_below_age)?.text =
               dialog.context.getString(
                  R.string.gsdk_account_age_gate_age_confirm_dialog_btn_below_age, country.toString()
               )
            rootView.findViewById<Button>(R.id.btn_over_age)?.setOnClickListener(OverAgeClickListener(dialog, country, function))
            rootView.findViewById<Button>(R.id.btn_below_age)?.setOnClickListener(BelowAgeClickListener(dialog, country, function))
            dialog.setContentView(rootView)

            // 全屏显示
            dialog.window?.attributes?.apply {
               width = ViewGroup.LayoutParams.MATCH_PARENT
               height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // 不可取消
            dialog.setCancelable(false)
            // 点击弹窗外部不取消
            dialog.setCanceledOnTouchOutside(false)
         }

         return dialog
      }


      /**
       * 大于等于该国家要求年龄点击按钮
       */
      private class OverAgeClickListener(
         private val dialog: AgeGateDialog,
         private val country: Int,
         private val function: ((dialog: DialogInterface, above: Boolean) -> Unit)?
      ) : View.OnClickListener {

         override fun onClick(v: View?) {
            // A null callback makes this click do nothing, and the dialog stays open.
            function?.invoke(dialog, true)
         }
      }

      /**
       * 小于该国家要求年龄点击按钮
       */
      private class BelowAgeClickListener(
         private val dialog: AgeGateDialog,
         private val country: Int,
         private val function: ((dialog: DialogInterface, above: Boolean) -> Unit)?
      ) : View.OnClickListener {

         override fun onClick(v: View?) {
            // Same path as the over-age listener, but it reports false, so one callback can handle
            // both buttons.
            function?.invoke(dialog, false)
         }
      }


   }

}
