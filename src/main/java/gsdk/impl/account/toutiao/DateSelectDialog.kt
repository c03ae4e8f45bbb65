/*
 * Provides a full-screen, non-cancelable dialog where tapping a date field opens the system date
 * picker and a continue button confirms. create inflates the layout and wires the button to the
 * caller. The overridden setContentView captures the field and button and puts them in their
 * unselected look. A pick stores a local-midnight timestamp, shows the date and enables the
 * button; the caller then reads selectedTimeItem.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.module.account.impl.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateSelectDialog(context: Context, themeResId: Int) : LocaleDialog(context, themeResId) {

    companion object {
        /**
         * The callback only receives the dialog, so the caller reads selectedTimeItem from it.
         * Because the button starts disabled, a click is expected only after a date is picked.
         */
        fun create(activity: Activity, onContinueClick: ((DialogInterface) -> Unit)?): DateSelectDialog {
            val dialog = DateSelectDialog(context = activity, themeResId = R.style.lifecycle_dialog)
            val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_date_select, null)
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

    private var dateTextView: TextView? = null
    private var confirmButton: Button? = null
    /**
     * Epoch milliseconds of the picked day at local midnight. 0 means nothing has been picked yet,
     * and that is also what selectedTimeItem reports before any choice.
     */
    private var selectedTime: Long = 0L

    val selectedTimeItem: Long
        get() = selectedTime

    /**
     * The date field must be bound before the button, because binding the button runs resetViews,
     * which also sets the field's hint and grey colour.
     */
    override fun setContentView(view: View) {
        setDateTextView(view.findViewById(R.id.tv_date_selector))
        setConfirmButton(view.findViewById(R.id.btn_continue))
        super.setContentView(view)
    }

    private fun setConfirmButton(button: Button?) {
        confirmButton = button
        resetViews()
    }

    private fun setDateTextView(textView: TextView?) {
        // Without a date field there is nothing to tap, so no picker can ever be opened.
        textView ?: return
        dateTextView = textView
        dateTextView?.setOnClickListener {
            showDatePicker()
        }
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance(Locale.getDefault())
        // With no prior pick the picker opens on today; otherwise it opens on the stored day.
        // Either way the chosen day is written back with hour, minute and second set to zero, and
        // milliseconds are already zero. So picking 5 March 2001 stores that day's local
        // 00:00:00.000 timestamp and shows 03-05-2001.
        val datePickerDialog = if (selectedTime <= 0L) {
            calendar.time = Date()
            calendar.set(Calendar.MILLISECOND, 0)
            DatePickerDialog(
                context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                { _, year, month, dayOfMonth ->
                    calendar.set(year, month, dayOfMonth, 0, 0, 0)
                    updateSelectedDate(calendar.time)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        } else {
            calendar.time = Date(selectedTime)
            DatePickerDialog(
                context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                { _, year, month, dayOfMonth ->
                    calendar.set(year, month, dayOfMonth, 0, 0, 0)
                    updateSelectedDate(calendar.time)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
        // The picker's window is shown without dimming the full-screen dialog behind it.
        datePickerDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        datePickerDialog.show()
    }

    /**
     * Reverses resetViews by switching the field to the dark text colour and the button to its
     * enabled look, then stores the timestamp last.
     */
    private fun updateSelectedDate(date: Date) {
        dateTextView?.text =
            SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(date)
        dateTextView?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_222222))
        confirmButton?.isEnabled = true
        confirmButton?.background = context.resources.getDrawable(R.drawable.select_button_click)
        confirmButton?.setTextColor(context.resources.getColor(android.R.color.white))
        this.selectedTime = date.time
    }

    private fun resetViews() {
        dateTextView?.text =
            context.getString(R.string.gsdk_account_age_gate_date_select_dialog_date_hint)
        dateTextView?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_666666))
        confirmButton?.isEnabled = false
        confirmButton?.background =
            context.resources.getDrawable(R.drawable.shape_enter_game_gray)
        confirmButton?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_666666))
    }
}
