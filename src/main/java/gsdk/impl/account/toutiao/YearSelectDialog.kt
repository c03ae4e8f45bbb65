/*
 * Provides a full-screen, non-cancelable dialog where tapping a field opens YearSelectDialog2 to
 * choose a year and a continue button confirms. The overridden setContentView binds the field and
 * button and puts them in their unselected look. A pick shows the year, enables the button and
 * stores the value the caller reads with getSelectedYearItem.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.module.account.impl.R

class YearSelectDialog(context: Context, themeResId: Int) : LocaleDialog(context, themeResId) {

    companion object {
        fun create(activity: Activity, onContinueClick: ((DialogInterface) -> Unit)?): YearSelectDialog {
            val dialog = YearSelectDialog(context = activity, themeResId = R.style.lifecycle_dialog)
            val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_year_select, null)
            contentView?.let {
                it.findViewById<Button>(R.id.btn_continue)?.setOnClickListener {
                    onContinueClick?.invoke(dialog)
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

    private var yearTextView: TextView? = null
    private var confirmButton: Button? = null
    /**
     * 0 means no year has been picked yet, and it is also passed to the picker as its starting
     * value.
     */
    private var selectedYear = 0

    fun getSelectedYearItem() = selectedYear

    /**
     * The year field is bound first so that resetViews, run when the button is bound, also sets
     * the field's hint and grey colour.
     */
    override fun setContentView(view: View) {
        setYearTextView(view.findViewById(R.id.tv_date_selector))
        setConfirmButton(view.findViewById(R.id.btn_continue))
        super.setContentView(view)
    }

    private fun setConfirmButton(button: Button?) {
        confirmButton = button
        resetViews()
    }

    private fun setYearTextView(textView: TextView?) {
        textView ?: return
        yearTextView = textView
        yearTextView?.setOnClickListener {
            showYearPicker()
        }
    }

    private fun showYearPicker() {
        // YearSelectDialog2 gets the current selection and reports the chosen year through its
        // callback. A new picker is built on every tap.
        context.apply {
            YearSelectDialog2.showDialog(this, selectedYear) { _: DialogInterface, year: Int ->
                updateSelectedYear(year)
            }.show()
        }
    }

    /**
     * The continue button stays disabled until this runs, so the caller's continue callback
     * follows a real pick and reads a non-zero year.
     */
    private fun updateSelectedYear(year: Int) {
        yearTextView?.text = year.toString()
        yearTextView?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_222222))
        confirmButton?.isEnabled = true
        confirmButton?.background = context.resources.getDrawable(R.drawable.select_button_click)
        confirmButton?.setTextColor(context.resources.getColor(android.R.color.white))
        this.selectedYear = year
    }

    private fun resetViews() {
        yearTextView?.text = context.getString(R.string.gsdk_account_age_gate_year_select_dialog_date_hint)
        yearTextView?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_666666))
        confirmButton?.isEnabled = false
        confirmButton?.background = context.resources.getDrawable(R.drawable.shape_enter_game_gray)
        confirmButton?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_666666))
    }
}
