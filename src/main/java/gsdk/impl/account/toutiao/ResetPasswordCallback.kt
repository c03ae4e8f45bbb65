/*
 * Second stage of the email password reset. It receives the EmailCheckCodeResult from
 * EmailCheckCodeCallback and, on success, spends its ticket with the stored password on
 * emailTicketResetPassword. The final outcome goes to the caller's ICallback<GSDKError>, reported
 * under account_modify_password_res and to AccountMonitor with type 2. Elapsed time is measured
 * from the startTime taken before the code check. A failed code check is forwarded without
 * contacting the reset endpoint.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R

/**
 * 邮箱重置密码回调
 */
class ResetPasswordCallback(
    private val password: String?,
    private val callback: ICallback<GSDKError>,
    private val startTime: Long
) : ICallback<EmailCheckCodeResult> {
    /**
     * The activity stays registered through this second request and is cleared only when it
     * finishes. If getAccountApi returns null, the ?. skips the request and no callback runs.
     */
    override fun onSuccess(emailCheckCodeResult: EmailCheckCodeResult) {
        EmailLoginManager.getAccountApi()?.emailTicketResetPassword(
            password,
            emailCheckCodeResult.ticket,
            null,
            null,
            object : com.bytedance.sdk.account.api.callback.ak() {
                override fun onError(
                    ticketResetPasswordResponse: com.bytedance.sdk.account.api.response.am?,
                    errorCode: Int
                ) {
                    BdTuringImpl.setCurrentActivity(null)
                    // As in the other callbacks, an empty message with a retryable code becomes
                    // the localized network error, but only for the caller; the report and the
                    // monitor keep the raw message or "fail".
                    var errorMsg = ticketResetPasswordResponse?.errorMsg ?: ""
                    if (errorMsg.isEmpty() && ErrorCodeMapper.isRetryableLoginError(errorCode)) {
                        val mainInternalService =
                            ModuleManager.getService(IMainInternalService::class.java)!!
                        val context = mainInternalService.appContext
                        errorMsg = context.resources.getString(R.string.gsdk_account_network_error)
                    }
                    callback.onFailed(
                        GSDKError(
                            ErrorCodeMapper.mapSdkErrorCode(errorCode),
                            errorMsg, errorCode, ticketResetPasswordResponse?.mDetailErrorMsg
                        )
                    )
                    AccountEventReporter.reportPasswordResult(
                        "account_modify_password_res",
                        false,
                        errorCode.toString(),
                        ticketResetPasswordResponse?.errorMsg
                    )
                    AccountMonitor.reportRegisterFail(errorCode, ticketResetPasswordResponse?.errorMsg ?: "fail", 2)
                }

                override fun onSuccess(ticketResetPasswordResponse: com.bytedance.sdk.account.api.response.am?) {
                    BdTuringImpl.setCurrentActivity(null)
                    // A null response, or one whose success flag is false, is treated as a
                    // failure, with -100999 used when the error code is absent.
                    if (ticketResetPasswordResponse?.success == true) {
                        callback.onSuccess(GSDKError(0, "success"))
                        AccountEventReporter.reportPasswordResult(
                            "account_modify_password_res",
                            true,
                            0.toString(),
                            "success"
                        )
                        val duration = System.currentTimeMillis() - startTime
                        AccountMonitor.reportRegisterSuccess(duration, 2)
                    } else {
                        callback.onFailed(
                            GSDKError(
                                ErrorCodeMapper.mapSdkErrorCode(
                                    ticketResetPasswordResponse?.error
                                        ?: -100999
                                ),
                                ticketResetPasswordResponse?.errorMsg,
                                ticketResetPasswordResponse?.error
                                    ?: -100999,
                                ticketResetPasswordResponse?.mDetailErrorMsg
                            )
                        )
                        AccountEventReporter.reportPasswordResult(
                            "account_modify_password_res",
                            false,
                            (ticketResetPasswordResponse?.error
                                ?: -100999).toString(),
                            ticketResetPasswordResponse?.errorMsg
                        )
                        AccountMonitor.reportRegisterFail(
                            ticketResetPasswordResponse?.error ?: -100999,
                            ticketResetPasswordResponse?.errorMsg ?: "fail",
                            2,
                        )
                    }
                }
            })
    }

    /**
     * The GSDKError built by EmailCheckCodeCallback is passed on unchanged. Both reports read its
     * extra code and extra message fields.
     */
    override fun onFailed(emailCheckCodeResult: EmailCheckCodeResult) {
        BdTuringImpl.setCurrentActivity(null)
        callback.onFailed(emailCheckCodeResult.gsdkError)
        AccountEventReporter.reportPasswordResult(
            "account_modify_password_res",
            false,
            emailCheckCodeResult.gsdkError.extraErrorCode.toString(),
            emailCheckCodeResult.gsdkError.extraErrorMessage.toString()
        )
        AccountMonitor.reportRegisterFail(
            emailCheckCodeResult.gsdkError.extraErrorCode,
            emailCheckCodeResult.gsdkError.extraErrorMessage,
            2,
        )
    }
}
