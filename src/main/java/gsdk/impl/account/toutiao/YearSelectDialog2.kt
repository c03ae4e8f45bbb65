/*
 * Shows a dialog with a scrolling picker covering the current year and the 100 years before it.
 * showDialog inflates the layout, wires the OK and cancel buttons, and passes the view to
 * setContentView, which fills the picker before the view is attached. Only then is the given year
 * selected. OK passes the picked year to the callback in place of the which argument and
 * dismisses; cancel only dismisses. showDialog returns the dialog without showing it.
 */
package gsdk.impl.account.toutiao

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.sdk.module.account.agegate.ui.widget.StringScrollPicker
import java.util.Calendar

class YearSelectDialog2(context: Context, themeResId: Int) : LocaleDialog(context, themeResId) {

  /**
   * Number of years to go back. If the current year is Y, the items run from Y-100 to Y, which is
   * 101 entries.
   */
  private val YEAR_RANGE: Int = 100

  /**
   * The picker is filled from the raw view before it is attached, so later lookups through the
   * dialog find it already populated.
   */
  override fun setContentView(view: View) {
    setupYearPicker(view.findViewById(R.id.np_year_select))
    super.setContentView(view)
  }

  private fun setupYearPicker(picker: StringScrollPicker?) {
    val currentYear = Calendar.getInstance()[Calendar.YEAR]
    picker?.apply {
      setData(buildYearRange(currentYear - YEAR_RANGE, currentYear))
      // Selects the last item, the current year, by default.
      setSelectedPosition(data.size - 1)
    }
  }

  /**
   * Yields 0 when the picker is missing, nothing is selected, or the item is not numeric.
   */
  val selectedYear: Int
    get() = findViewById<StringScrollPicker>(R.id.np_year_select)
      ?.selectedItem?.toIntOrNull() ?: 0

  fun setSelectedYear(year: Int) {
    // Zero or negative years, including the 0 that selectedYear returns on failure, leave the
    // current selection unchanged.
    if (year <= 0) {
      return
    }
    findViewById<StringScrollPicker>(R.id.np_year_select)?.setCurrentSelectedItem(year.toString())
  }

  /**
   * Both ends are included, so 1990..1992 gives "1990", "1991" and "1992".
   */
  private fun buildYearRange(start: Int, end: Int): List<String> =
    (start..end).map(Int::toString)


  companion object {

    fun showDialog(
      context: Context, year: Int,
      function: ((DialogInterface, Int) -> Unit)?
    ): YearSelectDialog2 {
      val dialog = YearSelectDialog2(context, R.style.lifecycle_dialog)

      val view = LayoutInflater.from(context)
        .inflate(R.layout.dialog_year_select, null)
      view?.apply {
        findViewById<Button>(R.id.btn_ok)?.setOnClickListener(
          ConfirmClickListener(
            dialog,
            context,
            function,
            year
          )
        )
        findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(
          CancelClickListener(
            dialog
          )
        )
        dialog.setContentView(this)
        dialog.window?.attributes?.apply {
          width = ViewGroup.LayoutParams.MATCH_PARENT
          height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Must run after setContentView, because only then can the dialog find the picker and its
        // data.
        dialog.setSelectedYear(year)
      }
      return dialog
    }

    class ConfirmClickListener(
      private val dialog: YearSelectDialog2, private val context: Context,
      private val function: ((dialog: DialogInterface, which: Int) -> Unit)?, private val year: Int
    ) : View.OnClickListener {

      override fun onClick(v: View) {
        // The picked year goes in the which position. With no callback, the dialog is still
        // dismissed.
        function?.invoke(dialog, dialog.selectedYear)

        dialog.dismiss()
      }
    }

    class CancelClickListener(private val dialog: YearSelectDialog2) :
      View.OnClickListener {

      override fun onClick(v: View?) {
        dialog.dismiss()
      }
    }
  }
}
