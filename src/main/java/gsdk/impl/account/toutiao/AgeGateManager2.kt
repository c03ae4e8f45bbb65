/*
 * Runs the age gate check and the dialogs that go with it. ageGateWithUI first reads the stored
 * status from AgeGateManager and only queries the server when that status is false. A successful
 * query picks a birth date, age confirm or birth year dialog by windowType. A failed query opens a
 * network error dialog whose retry button queries again. A failed age check opens
 * AgeNotSatisfyDialog, which can reopen the same dialog once while AgeGateManager's re-enter flag
 * is still set. Results go to IAgeGateCallback, and the pass or fail decision is written back
 * through setAgeGateStatus.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.module.account.toutiao.account.api.IAgeGateCallback
import java.util.Calendar

/**
 * AgeGateWithUIManager
 * 说明：管理实名(ageGate)的查询以及未成年实名弹窗
 */
object AgeGateManager2 {

    private const val TAG = "AgeGateWithUIManager"

    /**
     * Integer codes for windowType in the judgeAgeGate response. UNKNOWN, NONE and any code not
     * listed fall into the else branch of queryAgeGateStatus, which passes the user.
     */
    interface WindowTypes {
        companion object WindowTypeValues {
            const val UNKNOWN = -1
            const val NONE = 0
            const val DATE_SELECT = 1   // 出生年月日选择窗
            const val AGE_CONFIRM = 2   // 年龄确认窗
            const val YEAR_SELECT = 3   // 选择出生年份窗
            const val CHECK_BOX = 4
            const val CHECK_BOX_ALT = 5
        }
    }

    @JvmStatic
    fun ageGateWithUI(activity: Activity?, callback: IAgeGateCallback?) {
        GsdkLogger.debug(TAG, "ageGateWithUI -> activity:$activity, callback:$callback")
        // A stored true skips the server query and every dialog. Only false leads on to
        // queryAgeGateStatus.
        val ageGateStatus = AgeGateManager.getAgeGateStatus()
        // status true -> pass ageGate
        if (ageGateStatus) {
            GsdkLogger.debug(TAG, "ageGateWithUI -> current age gate status is true, so do nothing")
            callback?.onResult(true)
            return
        }

        // status false -> need to do AgeGate To judge status
        queryAgeGateStatus(activity, callback)
    }

    /**
     * The request is asynchronous, so the callback is answered later from onSuccess, onFail or a
     * dialog button. If activity is null, no dialog can be shown, and those branches never answer
     * the callback.
     */
    private fun queryAgeGateStatus(activity: Activity?, callback: IAgeGateCallback?) {
        AgeGateManager.judgeAgeGate(object : IAccountAgeGateCallback {
            override fun onSuccess(
                currentTimestamp: Long,
                windowType: Int,
                limitAge: Int,
                isInCoolingPeriod: Boolean
            ) {
                GsdkLogger.debug(
                    TAG,
                    "ageGateWithUI -> onSuccess, currentTimestamp:$currentTimestamp, windowType:$windowType, limitAge:$limitAge, isInCoolingPeriod:$isInCoolingPeriod"
                )
                // 是否在冷静期
                if (isInCoolingPeriod) {
                    GsdkLogger.debug(TAG, "ageGateWithUI -> current is in cooling period")
                    // Called without hasReenterChance or a reopen function, so the retry button
                    // only clears the re-enter flag and dismisses. The quit button is the only
                    // path that reports a result.
                    showNotSatisfyAgeGateDialog(activity, limitAge, callback)
                    return
                }

                // 判断窗口类型是否符合范围
                when (windowType) {
                    WindowTypes.DATE_SELECT -> {
                        // 出生年月日选择窗 logic
                        showDateSelectDialog(activity, currentTimestamp, limitAge, callback)
                    }
                    WindowTypes.AGE_CONFIRM -> {
                        // 年龄确认窗 logic
                        showAgeConfirmDialog(activity, currentTimestamp, limitAge, callback)
                    }
                    WindowTypes.YEAR_SELECT -> {
                        // 选择出生年份窗 logic
                        showYearSelectDialog(activity, currentTimestamp, limitAge, callback)
                    }
                    // Both checkbox codes pass at once without showing any dialog. The timestamp
                    // and limitAge are not used on this path.
                    WindowTypes.CHECK_BOX, WindowTypes.CHECK_BOX_ALT -> {
                        processCheckBoxType(callback)
                    }
                    else -> {
                        GsdkLogger.debug(
                            TAG,
                            "ageGateWithUI -> window type is not match any type dialog, windowType:$windowType"
                        )
                        callback?.onResult(true)
                    }
                }
            }

            override fun onFail(gsdkError: GSDKError?) {
                GsdkLogger.debug(
                    TAG,
                    "ageGateWithUI -> onFail, code:${gsdkError?.code}, message:${gsdkError?.message}, " +
                            "extraErrorCode:${gsdkError?.extraErrorCode}, extraErrorMessage:${gsdkError?.extraErrorMessage}"
                )
                // Each retry in the error dialog calls queryAgeGateStatus again. Repeated failures
                // keep reopening this dialog until a query succeeds.
                showNetworkErrorDialog(activity, callback)
            }
        })
    }

    private fun processCheckBoxType(callback: IAgeGateCallback?) {
        GsdkLogger.debug(TAG, "processCheckBoxType")
        // 直接返回 ageGate = true; 无需获取当前时间、目标年龄
        callback?.onResult(true)
    }

    /**
     * limitTimestamp is in seconds, as the multiply by 1000 below shows. The birth year is
     * compared only with the calendar year of that time, in the device time zone.
     */
    private fun showYearSelectDialog(
        activity: Activity?,
        limitTimestamp: Long,
        limitAge: Int,
        callback: IAgeGateCallback?
    ) {
        GsdkLogger.debug(TAG, "showYearSelectDialog")
        // 选择出生年份窗 logic
        activity?.let { act ->
            YearSelectDialog.create(
                act
            ) { dialog ->
                val yearSelectDialog = dialog as YearSelectDialog
                // A value of 0 or less means no year was picked. That branch only logs and
                // dismisses the dialog, and it reports nothing to the callback.
                val selectedYear = yearSelectDialog.getSelectedYearItem()
                // result
                if (selectedYear > 0) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = limitTimestamp * 1000
                    val currentYear = calendar.get(Calendar.YEAR)
                    // With limitAge 18 and a server year Y, any year up to Y−18 passes. Y−17
                    // fails, even for a user who already turned 18 earlier that year.
                    if (selectedYear <= currentYear - limitAge) {
                        GsdkLogger.debug(
                            TAG,
                            "showYearSelectDialog -> selectedYear:$selectedYear, currentYear:$currentYear, result:true"
                        )
                        AgeGateManager.setAgeGateStatus(true)
                        callback?.onResult(true)
                    } else {
                        GsdkLogger.debug(
                            TAG,
                            "showYearSelectDialog -> selectedYear:$selectedYear, currentYear:$currentYear, result:false"
                        )
                        // The flag is read before the not-satisfy dialog opens, because pressing
                        // retry there clears it. If no chance is left, the failure is stored at
                        // once. If a chance remains, the stored status is left as it is so the
                        // retry can still pass.
                        val hasReenterChance = AgeGateManager.getHaveReenterChance()
                        showNotSatisfyAgeGateDialog(
                            act,
                            limitAge,
                            callback,
                            hasReenterChance
                        ) { activity, currentTimestamp, limitAgeParam, callbackParam ->
                            showYearSelectDialog(
                                activity,
                                currentTimestamp,
                                limitAgeParam,
                                callbackParam
                            )
                        }
                        if (!hasReenterChance) {
                            AgeGateManager.setAgeGateStatus(false)
                        }
                    }
                } else {
                    GsdkLogger.debug(
                        TAG,
                        "showYearSelectDialog -> have not select year, selectedYear:$selectedYear"
                    )
                }
                dialog?.dismiss()
            }
        }?.show()
    }

    /**
     * The retry handler dismisses this dialog before it starts the new query. A further failure
     * then opens a fresh dialog on the same activity.
     */
    private fun showNetworkErrorDialog(activity: Activity?, callback: IAgeGateCallback?) {
        GsdkLogger.debug(TAG, "showNetworkErrorDialog")
        // ageGate 请求失败，弹网络失败窗，点击重试按钮后，继续请求 ageGate 判断用户实名状态与弹窗类型；
        activity?.let { act ->
            NetworkErrorDialog.create(
                act
            ) { dialog ->
                GsdkLogger.debug(TAG, "showNetworkErrorDialog -> click retry")
                dialog?.dismiss()
                queryAgeGateStatus(act, callback)
            }
        }?.show()
    }

    private fun showAgeConfirmDialog(
        activity: Activity?,
        limitTimestamp: Long,
        limitAge: Int,
        callback: IAgeGateCallback?
    ) {
        GsdkLogger.debug(TAG, "showAgeConfirmDialog, activity:$activity")
        // 年龄确认窗 logic
        activity?.let { act ->
            AgeGateDialog.showAgeConfirmDialog(
                act, limitAge
            ) { dialog, isOverAgeLimit ->
                GsdkLogger.debug(TAG, "showAgeConfirmDialog -> isOverAgeLimit:$isOverAgeLimit")
                // This dialog is dismissed before the result is handled. The date and year dialogs
                // dismiss after handling, so the not-satisfy dialog here opens with no other gate
                // dialog showing.
                dialog?.dismiss()
                if (isOverAgeLimit) {
                    AgeGateManager.setAgeGateStatus(isOverAgeLimit)
                    callback?.onResult(true)
                } else {
                    val hasReenterChance = AgeGateManager.getHaveReenterChance()
                    showNotSatisfyAgeGateDialog(
                        act,limitAge,callback,hasReenterChance,
                        ::showAgeConfirmDialog)
                    if (!hasReenterChance) {
                        AgeGateManager.setAgeGateStatus(isOverAgeLimit)
                    }
                }
            }
        }?.show()
    }

    /**
     * The selected date is cut to whole seconds, and so is the limit built from the server time.
     * The user passes if born on or before the same calendar day and time limitAge years earlier.
     */
    private fun showDateSelectDialog(
        activity: Activity?,
        limitTimestamp: Long,
        limitAge: Int,
        callback: IAgeGateCallback?
    ) {
        GsdkLogger.debug(TAG, "showDateSelectDialog, activity:$activity")
        // 出生年月日选择窗 logic
        activity?.let { act ->
            DateSelectDialog.create(
                act
            ) { dialog ->
                val dateSelectDialog = dialog as DateSelectDialog
                // 用户选择的时间
                val selectedTimestamp = dateSelectDialog.selectedTimeItem
                // 目标年龄推算出来的时间
                val limitedTimestamp = calculateLimitTimestamp(limitTimestamp * 1000, limitAge)
                // Integer division by 1000 drops milliseconds on both sides. A choice that differs
                // only below one second therefore counts as equal, and equal passes.
                if (selectedTimestamp / 1000 <= limitedTimestamp / 1000) {
                    GsdkLogger.debug(
                        TAG,
                        "showDateSelectDialog -> selectedTimestamp:${selectedTimestamp / 1000}, limitedTimestamp:${limitedTimestamp / 1000}, result:true"
                    )
                    AgeGateManager.setAgeGateStatus(true)
                    callback?.onResult(true)
                } else {
                    GsdkLogger.debug(
                        TAG,
                        "showDateSelectDialog -> selectedTimestamp:${selectedTimestamp / 1000}, limitedTimestamp:${limitedTimestamp / 1000}, result:false"
                    )
                    val hasReenterChance = AgeGateManager.getHaveReenterChance()
                    showNotSatisfyAgeGateDialog(
                        act,
                        limitAge,
                        callback,
                        hasReenterChance,
                        ::showDateSelectDialog
                    )
                    if (!hasReenterChance) {
                        AgeGateManager.setAgeGateStatus(false)
                    }
                }
                dialog?.dismiss()
            }
        }?.show()
    }

    /**
     * hasReenterChance tells the dialog whether to offer retry. callbackFunction reopens the
     * dialog that failed, and it is called with AgeGateManager.cachedTimestamp, not the timestamp
     * from the first query.
     */
    private fun showNotSatisfyAgeGateDialog(
        activity: Activity?,
        limitAge: Int,
        callback: IAgeGateCallback?,
        hasReenterChance: Boolean = false,
        callbackFunction: ((Activity?, Long, Int, IAgeGateCallback?) -> Unit)? = null
    ) {
        GsdkLogger.debug(TAG, "showNotSatisfyAgeGateDialog")
        activity?.let { act ->
            AgeNotSatisfyDialog.create(
                act, limitAge, hasReenterChance
            ) { dialog, isRetryButton ->
                GsdkLogger.debug(TAG, "showNotSatisfyAgeGateDialog -> isRetryButton:$isRetryButton")
                if (isRetryButton) {
                    // switch status
                    AgeGateManager.setHaveReenterChance(false)
                    if (callbackFunction != null) {
                        // recall origin dialog
                        callbackFunction(
                            act,
                            AgeGateManager.cachedTimestamp,
                            limitAge,
                            callback
                        )
                    }
                } else {
                    // quit
                    callback?.onResult(false)
                    // Quitting reports false to the callback first and then logs the quit event.
                    // The stored age gate status is not changed here.
                    AccountReporter.reportAgeGateQuit()
                }
                dialog?.dismiss()
            }.show()
            // The not-satisfy event is logged each time this dialog is shown, whichever button is
            // pressed later.
            AccountReporter.reportAgeGateNotSatisfy()
        }
    }

    /**
     * 获取目标年龄的时间戳（当前时间减去 limitAge 年）
     */
    private fun calculateLimitTimestamp(currentTimestamp: Long, limitAge: Int): Long {
        // currentTimestamp is in milliseconds here, since callers multiply by 1000 first.
        // Calendar.getInstance uses the default time zone and locale.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimestamp
        // Only year, month and day are set, so hour, minute, second and millisecond stay as they
        // were. Example: limitAge 18 and a current time of the 10th of some month in year Y at
        // 14:30 gives the 10th of the same month in Y−18 at 14:30. The default lenient calendar
        // turns 29 February in a non-leap target year into 1 March.
        calendar.set(
            calendar.get(Calendar.YEAR) - limitAge,
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        return calendar.timeInMillis
    }
}
