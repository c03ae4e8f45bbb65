/*
 * Adapts the account library's email-code check response into an EmailCheckCodeResult for an
 * ICallback. A successful response passes its ticket on with GSDKError(0, "success"). Any failure
 * carries a code mapped by ErrorCodeMapper.mapSdkErrorCode, the raw code and the detail message.
 * EmailLoginManager.checkEmailCode creates this callback, and ResetPasswordCallback consumes its
 * result.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R

/**
 * 邮箱验证码前置校验，获取 ticket 回调
 */
class EmailCheckCodeCallback(private val callback: ICallback<EmailCheckCodeResult>?) :
    com.bytedance.sdk.account.api.callback.o() {

    /**
     * When the response has no message and ErrorCodeMapper classes the raw code as retryable, the
     * localized network-error string is used instead, so the caller never gets an empty message
     * for those codes. Otherwise the response message is kept, even if it is empty.
     */
    override fun onError(
        emailCheckCodeResponse: com.bytedance.sdk.account.api.response.l?,
        errorCode: Int
    ) {
        val errorMsg = emailCheckCodeResponse?.errorMsg ?: ""
        val finalErrorMsg =
            if (errorMsg.isEmpty() && ErrorCodeMapper.isRetryableLoginError(errorCode)) {
                val mainInternalService =
                    ModuleManager.getService(IMainInternalService::class.java)!!
                val context = mainInternalService.appContext
                context.resources.getString(R.string.gsdk_account_network_error)
            } else {
                errorMsg
            }
        callback?.onFailed(
            EmailCheckCodeResult(
                gsdkError = GSDKError(
                    ErrorCodeMapper.mapSdkErrorCode(errorCode),
                    finalErrorMsg,
                    errorCode,
                    emailCheckCodeResponse?.mDetailErrorMsg
                )
            )
        )
    }

    override fun onSuccess(emailCheckCodeResponse: com.bytedance.sdk.account.api.response.l?) {
        // A null response, or one whose success flag is false, goes to onFailed. In that case
        // -100999 is used as the raw code whenever the response or its error is null.
        if (emailCheckCodeResponse != null && emailCheckCodeResponse.success) {
            callback?.onSuccess(
                EmailCheckCodeResult(
                    emailCheckCodeResponse.ticket,
                    GSDKError(0, "success")
                )
            )
        } else {
            callback?.onFailed(
                EmailCheckCodeResult(
                    gsdkError = GSDKError(
                        ErrorCodeMapper.mapSdkErrorCode(emailCheckCodeResponse?.error ?: -100999),
                        emailCheckCodeResponse?.errorMsg,
                        emailCheckCodeResponse?.error ?: -100999,
                        emailCheckCodeResponse?.mDetailErrorMsg
                    )
                )
            )
        }
    }
}
