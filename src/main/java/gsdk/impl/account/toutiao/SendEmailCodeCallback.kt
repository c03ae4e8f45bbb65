/*
 * Turns the result of the send-email-code request into a GSDKError for the caller. It reports the
 * outcome through AccountEventReporter under the sendType label and to AccountMonitor keyed by
 * emailType. Success sends code 0 and the elapsed time since startTime. Failures map the raw code
 * with ErrorCodeMapper.mapAccountErrorCode, not mapSdkErrorCode as the other email callbacks do.
 * Both methods first clear the activity set by EmailLoginManager.emailSendCode.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R

/**
 * 邮箱发送验证码回调
 */
class SendEmailCodeCallback(
    private val callback: ICallback<GSDKError>?,
    private val sendType: String,
    private val startTime: Long,
    private val emailType: Int?
) : com.bytedance.sdk.account.mobile.thread.call.i() {
    override fun onSuccess(
        mobileCall: com.bytedance.sdk.account.api.call.MobileCall<com.bytedance.sdk.account.mobile.query.i>?
    ) {
        GsdkLogger.debug("EmailLoginManager", "emailSendCode onSuccess,code:${mobileCall?.success}")
        BdTuringImpl.setCurrentActivity(null)
        // A null call, or a false success flag, takes the failure branch. emailType is always 1 or
        // 2 when EmailLoginManager.emailSendCode builds this object, so the !! unwraps below hold
        // for that caller.
        if (mobileCall?.success == true) {
            callback?.onSuccess(
                GSDKError(
                    0,
                    "success"
                )
            )
            AccountEventReporter.reportSendCodeResult(
                0,
                "success",
                sendType
            )
            // Duration runs from just before the request to this callback. For example, a
            // startTime 1200 ms earlier reports 1200.
            val duration = System.currentTimeMillis() - startTime
            AccountMonitor.reportSendCodeSuccess(duration, emailType!!)
        } else {
            // Mapped like onError, with mDetailErrorCode (or -100999) as the detail code.
            callback?.onFailed(
                GSDKError(
                    ErrorCodeMapper.mapAccountErrorCode(mobileCall?.error ?: -100999),
                    mobileCall?.errorMsg,
                    mobileCall?.mDetailErrorCode ?: -100999,
                    mobileCall?.mDetailErrorMsg
                )
            )
            AccountEventReporter.reportSendCodeResult(
                mobileCall?.error ?: -100999,
                mobileCall?.errorMsg ?: "fail",
                sendType
            )
            AccountMonitor.reportSendCodeFail(
                mobileCall?.error ?: -100999,
                mobileCall?.errorMsg ?: "fail",
                emailType!!
            )
        }
    }

    override fun onError(
        mobileCall: com.bytedance.sdk.account.api.call.MobileCall<com.bytedance.sdk.account.mobile.query.i>?,
        errorCode: Int
    ) {
        GsdkLogger.debug("EmailLoginManager", "emailSendCode onError,code:$errorCode")
        BdTuringImpl.setCurrentActivity(null)
        // An empty message with a retryable code is replaced by the localized network error for
        // the caller only; both reports receive the raw message or "fail".
        var errorMsg = mobileCall?.errorMsg ?: ""
        if (errorMsg.isEmpty() && ErrorCodeMapper.isRetryableLoginError(errorCode)) {
            val mainInternalService =
                ModuleManager.getService(IMainInternalService::class.java)!!
            val context = mainInternalService.appContext
            errorMsg = context.resources.getString(R.string.gsdk_account_network_error)
        }
        callback?.onFailed(
            GSDKError(
                ErrorCodeMapper.mapAccountErrorCode(errorCode),
                errorMsg, errorCode, mobileCall?.mDetailErrorMsg
            )
        )
        AccountEventReporter.reportSendCodeResult(
            errorCode,
            mobileCall?.errorMsg ?: "fail",
            sendType
        )
        AccountMonitor.reportSendCodeFail(errorCode, mobileCall?.errorMsg ?: "fail", emailType!!)
    }
}
