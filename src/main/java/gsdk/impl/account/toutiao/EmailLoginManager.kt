/*
 * Single entry point for email login, sending verification codes, registration and password reset,
 * all through one AccountApi instance. Each public method checks its input first. Bad input fails
 * the callback at once with -105063 and the param-null message, or -105060 and the password-length
 * message, and is then reported. Valid requests register the activity with BdTuringImpl, record a
 * start time and pass the work to a dedicated callback class, which later clears the activity and
 * reports timing. Password reset takes two steps: checkEmailCode yields a ticket that
 * ResetPasswordCallback then spends.
 */
package gsdk.impl.account.toutiao

import android.app.Activity

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse

/**
 * 邮箱登录账号管理类
 */
object EmailLoginManager {

    private const val TAG = "EmailLoginManager"

    /**
     * Created once in init from the app context, and setAccountApi can replace it. While it is
     * null, every request method does nothing because of the ?. calls, and no callback is invoked.
     */
    private var accountApi: com.bytedance.sdk.account.api.AccountApi? = null

    /**
     * Runs on first access to the object. IMainInternalService must already be registered with
     * ModuleManager, or the !! throws.
     */
    init {
        val mainInternalService =
            ModuleManager.getService(IMainInternalService::class.java)!!
        accountApi =
            com.bytedance.sdk.account.impl.AccountApiImpl.createBDAccountApi(mainInternalService.appContext)
    }

    /**
     * ResetPasswordCallback reads the API through this getter to run the second step of the reset.
     */
    fun getAccountApi(): com.bytedance.sdk.account.api.AccountApi? = accountApi

    fun setAccountApi(api: com.bytedance.sdk.account.api.AccountApi?) {
        accountApi = api
    }

    /**
     * 邮箱登录
     * @param email 邮箱
     * @param password 密码
     * @param callback 回调
     */
    fun emailLogin(
        activity: Activity?,
        email: String?,
        password: String?,
        callback: ICallback<UserInfoResponse>?
    ) {
        GsdkLogger.debug(TAG, "start emailLogin")
        val configService =
            ModuleManager.getService(IGameSdkConfigService::class.java)!!
        val loginWay = configService.loginWay
        val mainInternalService =
            ModuleManager.getService(IMainInternalService::class.java)!!
        val context = mainInternalService.appContext
        // An empty field is checked before the length. For example, an empty email with a
        // too-short password yields -105063, not -105060. The length rule is
        // PasswordValidator.isLengthValid with bounds 8 and 20.
        if (email.isNullOrEmpty() || password.isNullOrEmpty() || !PasswordValidator.isLengthValid(
                8,
                20,
                password
            )
        ) {
            val errorCode: Int
            val errorMsg: String

            if (email.isNullOrEmpty() || password.isNullOrEmpty()) {
                errorCode = -105063
                errorMsg =
                    context.resources.getString(R.string.gsdk_account_param_null)
            } else {
                errorCode = -105060
                errorMsg =
                    context.resources.getString(R.string.gsdk_account_password_length_error_message)
            }
            val mainInternalService =
                ModuleManager.getService(IMainInternalService::class.java)!!
            // Rejected input also turns off is_auto_login, the same as the request failures
            // handled in EmailLoginCallback.
            SpUtil.setSharedPreferences(
                "is_auto_login",
                false,
                mainInternalService.getAppContext()
            )
            AccountEventReporter.reportLoginError(errorCode.toString(), errorMsg, loginWay, "normal")
            // The message is also used as the detail message, and the log id is null because no
            // request was sent.
            AccountEventReporter.reportLoginErrorDetail(
                PlatformUtils.getPlatformName(17),
                (-100001).toString(),
                errorCode,
                errorMsg,
                errorMsg,
                null,
                "home"
            )
            // Local validation failures carry detail code 0, an empty errorMsg and an empty
            // UserInfoData.
            callback?.onFailed(
                buildUserInfoResponse(
                    errorCode,
                    0,
                    errorMsg,
                    "",
                    UserInfoData()
                )
            )
            return
        }
        // The activity must be set before the request. EmailLoginCallback resets it to null on
        // every outcome.
        BdTuringImpl.setCurrentActivity(activity)
        // startTime is taken after validation, so the reported duration covers the network login
        // plus the follow-up platform login.
        val startTime = System.currentTimeMillis()
        accountApi?.loginWithEmail(
            email,
            password,
            "",
            EmailLoginCallback(loginWay, context, callback, startTime)
        )
    }

    /**
     * 邮箱发送验证码
     * @param email 邮箱
     * @param emailType 邮箱类型 1-注册 2-修改密码
     * @param callback 回调
     */
    fun emailSendCode(
        activity: Activity?,
        email: String?,
        emailType: Int?,
        callback: ICallback<GSDKError>?
    ) {
        GsdkLogger.debug(TAG, "emailSendCode start")
        val type: Int
        val sendType: String
        // Maps the public emailType to the request type and report label. Type 1 becomes type 1
        // with "register", and type 2 becomes type 4 with "modify_password". Any other value,
        // including null, fails with -105999 before the email is checked.
        when (emailType) {
            1 -> {
                sendType = "register"
                type = 1
            }

            2 -> {
                sendType = "modify_password"
                type = 4
            }

            else -> {
                callback?.onFailed(GSDKError(-105999, "emailType illegal"))
                AccountEventReporter.reportSendCodeResult(-105999, "emailType illegal", "")
                return
            }
        }
        // This check comes after the type mapping, so the failure report already carries the
        // sendType label.
        if (email.isNullOrEmpty()) {
            val mainInternalService =
                ModuleManager.getService(IMainInternalService::class.java)!!
            val context = mainInternalService.appContext
            val errorMsg =
                context.resources.getString(R.string.gsdk_account_param_null)
            callback?.onFailed(
                GSDKError(
                    -105063,
                    errorMsg
                )
            )
            AccountEventReporter.reportSendCodeResult(
                -105063,
                errorMsg,
                sendType
            )
            return
        }
        val startTime = System.currentTimeMillis()
        BdTuringImpl.setCurrentActivity(activity)
        // emailType is always 1 or 2 here, and SendEmailCodeCallback relies on that when it
        // unwraps it with !!.
        accountApi?.emailSendCode(
            email,
            null,
            null,
            type,
            2, null, null, SendEmailCodeCallback(callback, sendType, startTime, emailType)
        )
    }

    /**
     * 邮箱注册(校验验证码并创建密码)
     * @param email 邮箱
     * @param code 验证码
     * @param password 密码
     * @param callback 回调
     */
    fun emailRegisterAccount(
        activity: Activity?,
        email: String?,
        code: String?,
        password: String?,
        callback: ICallback<GSDKError>?
    ) {
        GsdkLogger.debug(TAG, "emailRegisterAccount start")
        val mainInternalService =
            ModuleManager.getService(IMainInternalService::class.java)!!
        val context = mainInternalService.appContext
        // The missing-parameter case covers only email and code. The password is judged only by
        // PasswordValidator.isLengthValid with bounds 8 and 20.
        if (email.isNullOrEmpty() || code.isNullOrEmpty() || !PasswordValidator.isLengthValid(8, 20, password)) {
            val errorCode: Int
            val errorMsg: String

            if (email.isNullOrEmpty() || code.isNullOrEmpty()) {
                errorCode = -105063
                errorMsg =
                    context.resources.getString(R.string.gsdk_account_param_null)
            } else {
                errorCode = -105060
                errorMsg =
                    context.resources.getString(R.string.gsdk_account_password_length_error_message)
            }
            callback?.onFailed(GSDKError(errorCode, errorMsg))
            AccountEventReporter.reportPasswordResult(
                "account_create_password_res",
                false,
                errorCode.toString(),
                errorMsg
            )
            return
        }
        BdTuringImpl.setCurrentActivity(activity)
        val startTime = System.currentTimeMillis()
        // The password goes through encryptWithXor and travels in the extra map with
        // email_logic_type "2". Type argument 1 matches the register type sent by emailSendCode.
        val extra = mapOf(
            "password" to com.bytedance.common.utility.o.encryptWithXor(password),
            "email_logic_type" to "2"
        )
        accountApi?.emailRegisterVerify(
            email,
            code,
            1, extra, null, EmailRegisterCallback(callback, startTime, context)
        )
    }

    /**
     * 邮箱重置密码
     * @param email 邮箱
     * @param code 验证码
     * @param password 密码
     * @param iCallback 回调
     */
    fun emailResetPassword(
        activity: Activity?,
        email: String?,
        code: String?,
        password: String?,
        iCallback: ICallback<GSDKError>
    ) {
        GsdkLogger.debug(TAG, "emailResetPassword start")
        val mainInternalService =
            ModuleManager.getService(IMainInternalService::class.java)!!
        val context = mainInternalService.appContext
        // Uses the same validation order as registration, but failures are reported under
        // account_modify_password_res.
        if (email.isNullOrEmpty() || code.isNullOrEmpty() || !PasswordValidator.isLengthValid(8, 20, password)) {
            val errorCode: Int
            val errorMsg: String

            if (email.isNullOrEmpty() || code.isNullOrEmpty()) {
                errorCode = -105063
                errorMsg =
                    context.resources.getString(R.string.gsdk_account_param_null)
            } else {
                errorCode = -105060
                errorMsg =
                    context.resources.getString(R.string.gsdk_account_password_length_error_message)
            }
            iCallback.onFailed(GSDKError(errorCode, errorMsg))
            AccountEventReporter.reportPasswordResult(
                "account_modify_password_res",
                false,
                errorCode.toString(),
                errorMsg
            )
            return
        }
        BdTuringImpl.setCurrentActivity(activity)
        val startTime = System.currentTimeMillis()
        // Type 4 matches the code sent for emailType 2. ResetPasswordCallback holds the password
        // until the check returns a ticket.
        checkEmailCode(email, code, 4, ResetPasswordCallback(password, iCallback, startTime))
    }

    /**
     * 校验邮箱验证码
     * @param email 邮箱
     * @param code 验证码
     * @param type 验证码类型 1-注册 4-修改密码
     */
    private fun checkEmailCode(
        email: String?,
        code: String?,
        type: Int,
        callback: ICallback<EmailCheckCodeResult>?
    ) {
        // Setting the activity and the start time is left to callers, who do both before calling
        // this.
        accountApi?.emailCheckCode(email, code, type, null, null, EmailCheckCodeCallback(callback))
    }

    /**
     * 构造UserInfoResponse
     */
    internal fun buildUserInfoResponse(
        code: Int,
        errorCode: Int = 0,
        message: String?,
        errorMsg: String? = "",
        data: UserInfoData? = UserInfoData()
    ): UserInfoResponse {
        return UserInfoResponse().apply {
            this.code = code
            this.errorCode = errorCode
            this.message = message
            this.errorMsg = errorMsg
            this.data = data
        }
    }

    /** 登录接口的回调类 */
    interface UserInfoCallback : ICallback<UserInfoResponse>
}
