/*
 * Handles the result of an email/password login request. On success it either returns only the
 * user ID to an EmailLoginManager.UserInfoCallback, or hands the returned user info to
 * AccountLoginStarter to finish the Email platform login and relays that outcome. On every failure
 * path it persists is_auto_login as false and reports through AccountEventReporter and
 * AccountMonitor. It then fails the caller with a UserInfoResponse from
 * EmailLoginManager.buildUserInfoResponse. Both methods first clear the activity that emailLogin
 * registered with BdTuringImpl.
 */
package gsdk.impl.account.toutiao

import android.content.Context

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse

/**
 * 邮箱登录回调
 */
class EmailLoginCallback(
    private val loginWay: String?,
    private val appContext: Context?,
    private val callback: ICallback<UserInfoResponse>?,
    private val startTime: Long
) : com.bytedance.sdk.account.mobile.thread.call.f() {
    /**
     * Being called here does not mean the login worked: call.success is checked, and a null call
     * or a false flag takes the failure branch below.
     */
    override fun onSuccess(
        call: com.bytedance.sdk.account.api.call.MobileCall<com.bytedance.sdk.account.mobile.query.f>?
    ) {
        GsdkLogger.debug("EmailLoginManager", "emailLogin -> onSuccess:${call?.success}")
        BdTuringImpl.setCurrentActivity(null)
        if (call?.success == true) {
            // UserInfoCallback 只需要用户 ID，直接返回结果
            if (callback is EmailLoginManager.UserInfoCallback) {
                // Only ttUserId is filled, and the rest of UserInfoData keeps its defaults. No
                // login duration is reported on this shortcut.
                val data = UserInfoData()
                data.ttUserId = call.mobileObj.userInfo.userId
                callback.onSuccess(
                    EmailLoginManager.buildUserInfoResponse(0, 0, "success", "success", data)
                )
                return
            }
            // Rebuilds each response from AccountLoginStarter before passing it on. The duration,
            // measured from the startTime taken just before loginWithEmail, is reported only once
            // the whole platform login has succeeded.
            val callbackWrapper: ICallback<UserInfoResponse> =
                object : ICallback<UserInfoResponse> {
                    override fun onSuccess(response: UserInfoResponse) {
                        callback?.onSuccess(
                            EmailLoginManager.buildUserInfoResponse(
                                response.code, response.detailErrorCode,
                                response.message,
                                response.detailErrorMsg, response.data
                            )
                        )
                        val duration = System.currentTimeMillis() - startTime
                        AccountMonitor.reportLoginDuration(duration)
                    }

                    override fun onFailed(exception: UserInfoResponse) {
                        callback?.onFailed(
                            EmailLoginManager.buildUserInfoResponse(
                                exception.code, exception.detailErrorCode,
                                exception.message, exception.detailErrorMsg, exception.data
                            )
                        )
                        // "bsdk_fail" tells this stage apart from the "passport_fail" reports sent
                        // when the email request itself fails.
                        AccountMonitor.reportLoginFail(exception.errorCode, exception.errorMsg, "bsdk_fail")
                    }
                }
            AccountLoginStarter.startLogin(Platform.Email,
                callbackWrapper,
                UserInfoManager.getInstance().userInfoFromUser(call.mobileObj?.userInfo), "home")
        } else {
            GsdkLogger.debug(
                "EmailLoginManager",
                "emailLogin -> onError,errorCode:${call?.error}, errorMsg:${call?.errorMsg}"
            )
            val gameInternalService =
                ModuleManager.getService(IMainInternalService::class.java)!!
            // The flag is cleared in this branch, in onError and in the manager's input
            // validation, so any failed email login turns off is_auto_login.
            SpUtil.setSharedPreferences(
                "is_auto_login",
                false,
                gameInternalService.getAppContext()
            )
            AccountEventReporter.reportLoginError(
                (call?.error ?: -100999).toString(),
                call?.errorMsg,
                loginWay,
                "normal"
            )
            // Platform name 17 and the string "-100001" are passed the same way in onError and in
            // EmailLoginManager's validation failure.
            AccountEventReporter.reportLoginErrorDetail(
                PlatformUtils.getPlatformName(17),
                (-100001).toString(),
                call?.error ?: -100999,
                call?.errorMsg,
                call?.mDetailErrorMsg,
                call?.logId,
                "home"
            )
            var errorMsg = call?.errorMsg ?: ""
            // This is the same substitution as in onError. appContext comes from
            // EmailLoginManager.emailLogin and is unwrapped with !!.
            if (errorMsg.isEmpty() && ErrorCodeMapper.isRetryableLoginError(
                    call?.error ?: -100999
                )
            ) {
                errorMsg = appContext!!.resources.getString(R.string.gsdk_account_network_error)
            }
            // The mapped passport code fills code, and the raw code fills errorCode. The message,
            // possibly substituted, fills message, and the detail message fills errorMsg. For
            // example, a null call gives raw code -100999, which mapPassportErrorCode then
            // translates.
            callback?.onFailed(
                EmailLoginManager.buildUserInfoResponse(
                    ErrorCodeMapper.mapPassportErrorCode(
                        call?.error
                            ?: -100999
                    ),
                    call?.error ?: -100999,
                    errorMsg,
                    call?.mDetailErrorMsg
                )
            )
            // The monitor gets the library's own message, falling back to "fail", not the
            // substituted network-error text.
            AccountMonitor.reportLoginFail(call?.error ?: -100999, call?.errorMsg ?: "fail", "passport_fail")
        }
    }

    /**
     * Unlike the failure branch of onSuccess, this path sends the substituted message to both
     * event reports. Only the monitor receives the raw message.
     */
    override fun onError(
        call: com.bytedance.sdk.account.api.call.MobileCall<com.bytedance.sdk.account.mobile.query.f>?,
        errorCode: Int
    ) {
        BdTuringImpl.setCurrentActivity(null)
        GsdkLogger.debug(
            "EmailLoginManager",
            "emailLogin -> onError,errorCode:$errorCode, errorMsg:${call?.errorMsg}"
        )
        val gameInternalService =
            ModuleManager.getService(IMainInternalService::class.java)!!
        val context = gameInternalService.appContext
        SpUtil.setSharedPreferences("is_auto_login", false, context)
        var errorMsg = call?.errorMsg ?: ""
        if (errorMsg.isEmpty() && ErrorCodeMapper.isRetryableLoginError(
                errorCode
            )
        ) {
            errorMsg = context.resources.getString(R.string.gsdk_account_network_error)
        }

        AccountEventReporter.reportLoginError(errorCode.toString(), errorMsg, loginWay, "normal")
        AccountEventReporter.reportLoginErrorDetail(
            PlatformUtils.getPlatformName(17),
            (-100001).toString(),
            errorCode,
            errorMsg,
            call?.mDetailErrorMsg,
            call?.logId,
            "home"
        )
        callback?.onFailed(
            EmailLoginManager.buildUserInfoResponse(
                ErrorCodeMapper.mapPassportErrorCode(errorCode),
                errorCode,
                errorMsg,
                call?.mDetailErrorMsg
            )
        )
        AccountMonitor.reportLoginFail(errorCode, call?.errorMsg ?: "fail", "passport_fail")
    }

}
