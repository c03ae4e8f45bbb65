/*
 * Turns the result of the email register-verify request into a GSDKError for the caller. It
 * reports the outcome under account_create_password_res and to AccountMonitor with type 1. Success
 * sends code 0 and the time elapsed since startTime. Failure maps the raw code with
 * ErrorCodeMapper.mapSdkErrorCode and passes the raw code alongside it. Both methods first clear
 * the activity set by EmailLoginManager.emailRegisterAccount.
 */
package gsdk.impl.account.toutiao

import android.content.Context
import android.util.Log

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.account.impl.R

/**
 * 邮箱注册回调
 */
class EmailRegisterCallback(
    private val callback: ICallback<GSDKError>?,
    private val startTime: Long,
    private val appContext: Context?
) : com.bytedance.sdk.account.mobile.thread.call.h() {
    override fun onSuccess(
        mobileCall: com.bytedance.sdk.account.api.call.MobileCall<com.bytedance.sdk.account.mobile.query.h>?
    ) {
        GsdkLogger.debug(
            "EmailLoginManager",
            "emailRegisterAccount onSuccess:${mobileCall?.success}"
        )
        BdTuringImpl.setCurrentActivity(null)
        // A completed call whose success flag is false, or a null call, is still a failure. It
        // uses -100999 whenever the error code is absent.
        if (mobileCall?.success == true) {
            callback?.onSuccess(GSDKError(0, "success"))
            AccountEventReporter.reportPasswordResult(
                "account_create_password_res",
                true,
                0.toString(),
                "success"
            )
            val duration = System.currentTimeMillis() - startTime
            AccountMonitor.reportRegisterSuccess(duration, 1)
        } else {
            callback?.onFailed(
                GSDKError(
                    ErrorCodeMapper.mapSdkErrorCode(
                        mobileCall?.error ?: -100999
                    ),
                    mobileCall?.errorMsg,
                    mobileCall?.error ?: -100999,
                    mobileCall?.mDetailErrorMsg
                )
            )
            AccountEventReporter.reportPasswordResult(
                "account_create_password_res",
                false,
                (mobileCall?.error ?: -100999).toString(),
                mobileCall?.errorMsg
            )
            AccountMonitor.reportRegisterFail(mobileCall?.error ?: -100999, mobileCall?.errorMsg ?: "fail", 1)
        }
    }

    override fun onError(
        mobileCall: com.bytedance.sdk.account.api.call.MobileCall<com.bytedance.sdk.account.mobile.query.h>?,
        errorCode: Int
    ) {
        GsdkLogger.debug(
            "EmailLoginManager",
            "emailRegisterAccount onError:${errorCode},msg:${mobileCall?.errorMsg}"
        )
        BdTuringImpl.setCurrentActivity(null)
        Log.e("emailRegisterAccount", "onError:${errorCode}")
        // An empty message with a retryable code becomes the localized network error, and
        // appContext is unwrapped with !!. Only the caller sees the substituted text; the event
        // report and the monitor get the raw message.
        var errorMsg = mobileCall?.errorMsg ?: ""
        if (errorMsg.isEmpty() && ErrorCodeMapper.isRetryableLoginError(errorCode)) {
            errorMsg = appContext!!.resources.getString(R.string.gsdk_account_network_error)
        }
        callback?.onFailed(
            GSDKError(
                ErrorCodeMapper.mapSdkErrorCode(errorCode),
                errorMsg,
                errorCode,
                mobileCall?.mDetailErrorMsg
            )
        )
        AccountEventReporter.reportPasswordResult(
            "account_create_password_res",
            false,
            errorCode.toString(),
            mobileCall?.errorMsg
        )
        AccountMonitor.reportRegisterFail(errorCode, mobileCall?.errorMsg ?: "fail", 1)
    }
}
