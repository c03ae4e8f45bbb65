/*
 * Wraps the account code endpoints (create, query, password change, login) behind static calls.
 * Each call validates input where needed, builds a parameter map, sends it asynchronously through
 * one shared Retrofit instance, and turns the reply into a TTAccountCodeResult or TTUserInfoResult
 * for the caller's ICallback. Create, query and password change send the current user's token from
 * getToken. Password change and login replies flagged as shark errors open SharkProcessingHelper's
 * dialog, which then either re-issues the same call or fails with -105062. A successful login
 * replaces the current user and turns auto login on.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.account.api.AccountCodeApi
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping
import org.json.JSONObject

/**
 * Holds no state besides the lazily created Retrofit; each call builds its own parameters and
 * response callback.
 */
object AccountCodeManager {

    private const val TAG = "AccountCodeManager"

    // 密码只能为8-20位字母或数字，且至少包含大写字母、小写字母、数字中的两类
    private const val PASSWORD_FORMAT_REGEX = "(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}$"

    /**
     * Built on the first getRetrofit call and reused by every request here. Kotlin's default lazy
     * is synchronized, so concurrent first calls still create it once. The !! throws if
     * IRetrofitService is not registered.
     */
    private val retrofitLazy = lazy {
        ModuleManager.getService(IRetrofitService::class.java)!!.createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
    }

    /**
     * 账号码账号创建
     */
    @JvmStatic
    fun createAccountCode(password: String?, callback: ICallback<TTAccountCodeResult>?) {
        // Validation runs before any network work: length first (-105060), then format (-105061).
        // Each failure reports the event, calls onFailed and returns, so a 5-character password
        // never reaches the format check. When the app context is unavailable the error message is
        // an empty string.
        GsdkLogger.debug(TAG, "createAccountCode(***)")
        val mainService = ModuleManager.getService(IMainInternalService::class.java)
        val context = mainService?.appContext
        val isValidPasswordLength = PasswordValidator.lengthRule.check(8, 20, password)
        if (!isValidPasswordLength) {
            GsdkLogger.debug(TAG, "createAccountCode -> password length error, length:${password?.length}")
            val errorMessage = context?.getString(R.string.gsdk_account_password_length_error_message) ?: ""
            AccountEventReporter.report("account_create_password_res", false, (-105060).toString(), errorMessage)
            callback?.onFailed(TTAccountCodeResult(GSDKError(-105060, errorMessage)))
            return
        }
        // PASSWORD_FORMAT_REGEX puts its alternated lookaheads before the ^ anchor, so they scan
        // the whole input from its start for two character classes. The anchored tail limits the
        // input to 8 to 20 ASCII letters or digits: "abcdefgh" fails for having only lowercase,
        // while "abcd1234" passes.
        val isValidPasswordFormat = PasswordValidator.matches(PASSWORD_FORMAT_REGEX, password)
        if (!isValidPasswordFormat) {
            GsdkLogger.debug(TAG, "createAccountCode -> password format error}")
            val errorMessage = context?.getString(R.string.gsdk_account_password_format_error_message) ?: ""
            AccountEventReporter.report("account_create_password_res", false, (-105061).toString(), errorMessage)
            callback?.onFailed(TTAccountCodeResult(GSDKError(-105061, errorMessage)))
            return
        }
        // getToken yields an empty string when no user is logged in, and the request is still sent
        // with it.
        val params = mapOf(
            "token" to getToken(),
            "password" to (password ?: "")
        )
        val accountService = getRetrofit().create(AccountCodeApi::class.java)
        // Every outcome below reports one account_create_password_res event and calls the callback
        // once, either onSuccess or onFailed.
        accountService.createAccountCode(true, params).enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(call: Call<AccountCodeResponse>?, response: SsResponse<AccountCodeResponse>?) {
                GsdkLogger.debug(TAG, "createAccountCode -> onResponse, body:${response?.body()}")
                // A null response, a non-successful status and a null body are all collapsed into
                // -105999 "fail" below, reported with "-1" as the code.
                if (response != null && response.isSuccessful && response.body() != null) {
                    val body = response.body()
                    val gsdkCode = body.code
                    // On 0 the server code goes into the result unchanged; any other code is
                    // mapped through ServerErrorCodeMapping before the failure result is built.
                    if (body.code == 0) {
                        AccountEventReporter.report("account_create_password_res", true, null, null)
                        val result = body.toTTAccountCodeResult(gsdkCode)
                        //若换绑功能未开启，主动更新是否为账号码用户
                        if (!AccountConstants.AuthConfig.multiBindStatus) {
                            changeAccountType(result)
                        }
                        callback?.onSuccess(result)
                    } else {
                        AccountEventReporter.report("account_create_password_res", false, body.code.toString(), body.message)
                        callback?.onFailed(body.toTTAccountCodeResult(ServerErrorCodeMapping.convertServerErrorCode(body.code)))
                    }
                } else {
                    val error = GSDKError(-105999, "fail")
                    callback?.onFailed(TTAccountCodeResult(error))
                    AccountEventReporter.report("account_create_password_res", false, "-1", "fail")
                }
            }

            override fun onFailure(call: Call<AccountCodeResponse>?, t: Throwable?) {
                GsdkLogger.debug(TAG, "createAccountCode -> onFailure, errorMsg:${t}")
                // This path force-unwraps the main service and uses the localized network error
                // text. The result carries -103001 first and -3000 second, and -3000 is also the
                // reported event code.
                val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
                val context = mainService.appContext
                val errorMsg = context.resources.getString(R.string.gsdk_account_network_error)
                AccountEventReporter.report("account_create_password_res", false, (-3000).toString(), errorMsg)
                val error = GSDKError(-103001, errorMsg, -3000, errorMsg)
                callback?.onFailed(TTAccountCodeResult(error))
            }

            /**
             * 若换绑功能未开启，主动更新是用户账号类型
             */
            private fun changeAccountType(ttAccountCodeResult: TTAccountCodeResult) {
                // Only asks for the history accounts; if ITTAccountService is not registered, the
                // user type is left unchanged.
                GsdkLogger.debug(TAG, "createAccountCode -> changeCurrentAccountUserType}")
                val rocketService = ModuleManager.getService(ITTAccountService::class.java)
                rocketService?.getHistoryAccounts(AccountCodeChangeCallback(ttAccountCodeResult))
            }
        })
    }

    /**
     * 账号码账号信息请求
     */
    @JvmStatic
    fun queryAccountCode(callback: ICallback<TTAccountCodeResult>?) {
        // No validation and no event reporting here; the token is the only parameter.
        GsdkLogger.debug(TAG, "queryAccountCode()")
        val params = mapOf(
            "token" to getToken()
        )
        val accountService = getRetrofit().create(AccountCodeApi::class.java)
        accountService.queryAccountCode(true, params).enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(call: Call<AccountCodeResponse>?, response: SsResponse<AccountCodeResponse>?) {
                GsdkLogger.debug(TAG, "queryAccountCode -> onResponse, body:${response?.body()}")
                if (response != null && response.isSuccessful && response.body() != null) {
                    val body = response.body()
                    val gsdkCode = body.code
                    if (body.code == 0) {
                        callback?.onSuccess(body.toTTAccountCodeResult(gsdkCode))
                    } else {
                        callback?.onFailed(body.toTTAccountCodeResult(ServerErrorCodeMapping.convertServerErrorCode(body.code)))
                    }
                } else {
                    // Gives the same -105999 result as the create path for a null response, a
                    // non-successful status or a null body.
                    val error = GSDKError(-105999, "fail")
                    callback?.onFailed(TTAccountCodeResult(error))
                }
            }

            override fun onFailure(call: Call<AccountCodeResponse>?, t: Throwable?) {
                GsdkLogger.debug(TAG, "queryAccountCode -> onFailure, errorMsg:${t}")
                // Uses the exception's message, or an empty string, as the error text instead of
                // the localized network error used by the other calls.
                val errorMsg = t?.message ?: ""
                val error = GSDKError(-103001, errorMsg, -3000, t?.message
                        ?: "")
                callback?.onFailed(TTAccountCodeResult(error))
            }
        })
    }

    /**
     * 账号码账号修改
     */
    @JvmStatic
    fun modifyAccountCode(activity: Activity, oldPassword: String?, newPassword: String?, callback: ICallback<TTAccountCodeResult>?) {
        GsdkLogger.debug(TAG, "modifyAccountCode(***, ***)")
        val mainService = ModuleManager.getService(IMainInternalService::class.java)
        val context = mainService?.appContext
        // Only newPassword is validated; oldPassword is sent as given, with null sent as an empty
        // string.
        val isValidPasswordLength = PasswordValidator.lengthRule.check(8, 20, newPassword)
        if (!isValidPasswordLength) {
            GsdkLogger.debug(TAG, "modifyAccountCode -> password length error, length:${newPassword?.length}")
            val errorMessage = context?.getString(R.string.gsdk_account_password_length_error_message) ?: ""
            AccountEventReporter.report("account_modify_password_res", false, (-105060).toString(), errorMessage)
            callback?.onFailed(TTAccountCodeResult(GSDKError(-105060, errorMessage)))
            return
        }
        val isValidPasswordFormat = PasswordValidator.matches(PASSWORD_FORMAT_REGEX, newPassword)
        if (!isValidPasswordFormat) {
            GsdkLogger.debug(TAG, "modifyAccountCode -> password format error}")
            val errorMessage = context?.getString(R.string.gsdk_account_password_format_error_message) ?: ""
            AccountEventReporter.report("account_modify_password_res", false, (-105061).toString(), errorMessage)
            callback?.onFailed(TTAccountCodeResult(GSDKError(-105061, errorMessage)))
            return
        }
        val params = mapOf(
            "token" to getToken(),
            "new_password" to (newPassword ?: ""),
            "old_password" to (oldPassword ?: "")
        )
        val accountService = getRetrofit().create(AccountCodeApi::class.java)
        accountService.modifyAccountCode(true, params).enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(call: Call<AccountCodeResponse>?, response: SsResponse<AccountCodeResponse>?) {
                GsdkLogger.debug(TAG, "modifyAccountPassword -> onResponse, body:${response?.body()}")
                if (response != null && response.isSuccessful && response.body() != null) {
                    val body = response.body()
                    val gsdkCode = body.code
                    if (body.code == 0) {
                        AccountEventReporter.report("account_modify_password_res", true, null, null)
                        callback?.onSuccess(body.toTTAccountCodeResult(gsdkCode))
                    } else if (body.isSharkProcessingError()) {
                        GsdkLogger.debug(TAG, "modifyAccountPassword -> start shark process")
                        //需要shark验证处理
                        SharkProcessingHelper.showSharkProcessingDialog(activity, body.code, object : SharkProcessingHelper.SharkCallback {
                            override fun onSuccess2() {
                                GsdkLogger.debug(TAG, "modifyAccountPassword -> shark process success")
                                // Retrying calls the public method again with the same arguments
                                // and callback. Validation reruns, a fresh token is read, and the
                                // caller receives its result from the new request.
                                modifyAccountCode(activity, oldPassword, newPassword, callback)
                            }

                            override fun onFail2(errorCode: Int, sharkPrice: JSONObject?, sharkCallback: SharkProcessingHelper.SharkCallback?) {
                                GsdkLogger.debug(TAG, "modifyAccountPassword -> shark process fail, code: $errorCode, extra: $sharkPrice")
                                // A shark server code ends the flow with -105062 and the localized
                                // dialog-dismissed message; any other failure code re-issues the
                                // request, as on success.
                                if (SharkProcessingHelper.isSharkServerCode(errorCode)) {
                                    val errorMessage = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message)
                                    AccountEventReporter.report("account_modify_password_res", false, (-105062).toString(), errorMessage)
                                    callback?.onFailed(TTAccountCodeResult(GSDKError(-105062, errorMessage)))
                                } else {
                                    //重新发起修改请求
                                    modifyAccountCode(activity, oldPassword, newPassword, callback)
                                }
                            }
                        })
                    } else {
                        AccountEventReporter.report("account_modify_password_res", false, body.code.toString(), body.message)
                        callback?.onFailed(body.toTTAccountCodeResult(ServerErrorCodeMapping.convertServerErrorCode(body.code)))
                    }
                } else {
                    // Reports "-1"/"fail" before calling onFailed with -105999, the reverse of the
                    // create path's order.
                    AccountEventReporter.report("account_modify_password_res", false, "-1", "fail")
                    val error = GSDKError(-105999, "fail")
                    callback?.onFailed(TTAccountCodeResult(error))
                }
            }

            override fun onFailure(call: Call<AccountCodeResponse>?, t: Throwable?) {
                GsdkLogger.debug(TAG, "modifyAccountPassword -> onFailure, errorMsg:${t}")
                val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
                val context = mainService.appContext
                val errorMsg = context.resources.getString(R.string.gsdk_account_network_error)
                AccountEventReporter.report("account_modify_password_res", false, (-3000).toString(), errorMsg)
                val error = GSDKError(-103001, errorMsg, -3000, errorMsg)
                callback?.onFailed(TTAccountCodeResult(error))
            }
        })
    }

    /**
     * 账号码登录
     */
    @JvmStatic
    fun accountCodeLogin(activity: Activity, accountCode: String?, password: String?, callback: ICallback<TTUserInfoResult>?) {
        GsdkLogger.debug(TAG, "accountCodeLogin($accountCode, ***)")
        // No token is sent. The login is identified by account code and password, plus the login
        // id and UI flag from IGameSdkConfigService, each falling back to an empty string when the
        // service or value is missing.
        val params = mapOf(
            "account_code" to (accountCode ?: ""),
            "password" to (password ?: ""),
            "login_id" to ModuleManager.getService(IGameSdkConfigService::class.java)?.getLoginId().orEmpty(),
            "ui_flag" to (ModuleManager.getService(IGameSdkConfigService::class.java)?.getUiFlag() ?: "")
        )
        val configService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        // Read once before sending, so every login event reported by this request's callbacks,
        // including those from the shark dialog, uses the same platform value.
        val loginPlatform = configService.getLoginWay()
        val accountService = getRetrofit().create(AccountCodeApi::class.java)
        accountService.LoginAccountCode(true, params).enqueue(object : Callback<UserInfoResponse> {
            override fun onResponse(call: Call<UserInfoResponse>?, response: SsResponse<UserInfoResponse>?) {
                GsdkLogger.debug(TAG, "AccountCodeLogin -> onResponse, body:${response?.body()}")
                if (response != null && response.isSuccessful && response.body() != null) {
                    val body = response.body()
                    // On code 0 the user record is cached, auto login enabled, and the converted
                    // TTUserInfo set as the current user, all before the success event and
                    // callback. A caller reading UserInfoManager in onSuccess therefore sees the
                    // new user.
                    if (body.code == 0) {
                        val userInfo = body.data
                        UserInfoCache().cache(userInfo)
                        SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.getService(IMainInternalService::class.java)!!.appContext)
                        val ttUserInfo = UserInfoManager.getInstance().toTTUserInfo(userInfo)
                        UserInfoManager.getInstance().currentUserInfo = ttUserInfo
                        //账号码账号登录成功事件上报
                        AccountEventReporter.reportAccountCodeLogin("", "", loginPlatform, "normal")
                        // body.code is passed as both codes, so a success carries GSDKError(0,
                        // message, 0, message) with the new user as data.
                        callback?.onSuccess(buildUserInfoResult(body.code, body.code, body.message, ttUserInfo))
                    } else {
                        if (body.isSharkProcessingError()) {
                            GsdkLogger.debug(TAG, "AccountCodeLogin -> start shark process")
                            //需要shark验证处理
                            SharkProcessingHelper.showSharkProcessingDialog(activity, body.code, object : SharkProcessingHelper.SharkCallback {
                                override fun onSuccess2() {
                                    GsdkLogger.debug(TAG, "AccountCodeLogin -> shark process success")
                                    accountCodeLogin(activity, accountCode, password, callback)
                                }

                                override fun onFail2(errorCode: Int, sharkPrice: JSONObject?, sharkCallback: SharkProcessingHelper.SharkCallback?) {
                                    GsdkLogger.debug(TAG, "AccountCodeLogin -> shark process fail, code: $errorCode, extra:$sharkPrice")
                                    // The caller gets -105062 with the server's original code
                                    // second; a shark reply with code C yields GSDKError(-105062,
                                    // message, C, message).
                                    if (SharkProcessingHelper.isSharkServerCode(errorCode)) {
                                        val errorMessage = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message)
                                        AccountEventReporter.reportAccountCodeLogin((-105062).toString(), errorMessage, loginPlatform, "normal")
                                        AccountEventReporter.reportLoginEvent(PlatformUtils.getPlatformName(100), "", -105062, errorMessage, null, null, "home")
                                        callback?.onFailed(buildUserInfoResult(-105062, body.code, errorMessage))
                                    } else {
                                        //重新发起登录请求
                                        accountCodeLogin(activity, accountCode, password, callback)
                                    }
                                }
                            })
                        } else {
                            //账号码账号登录失败事件上报
                            AccountEventReporter.reportAccountCodeLogin(body.code.toString(), body.message, loginPlatform, "normal")
                            AccountEventReporter.reportLoginEvent(PlatformUtils.getPlatformName(100), "", body.code, body.message, null, null, "home")
                            // The caller gets the mapped code first and the raw server code
                            // second, while both event reports use the raw code.
                            callback?.onFailed(buildUserInfoResult(ServerErrorCodeMapping.convertServerErrorCode(body.code), body.code, body.message))
                        }
                        // Runs for every non-zero code, including the shark branch right after the
                        // dialog opens; a retried login that succeeds sets it back to true.
                        SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.getService(IMainInternalService::class.java)!!.appContext)
                    }
                } else {
                    // For a null response, a non-successful status or a null body, only the
                    // account code login event is reported, with "-1"/"fail", and is_auto_login is
                    // left unchanged.
                    callback?.onFailed(buildUserInfoResult(-105999, -1, "fail"))
                    AccountEventReporter.reportAccountCodeLogin("-1", "fail", loginPlatform, "normal")
                }
            }

            override fun onFailure(call: Call<UserInfoResponse>?, t: Throwable?) {
                GsdkLogger.debug(TAG, "AccountCodeLogin -> onFailure, errorMsg:$t")
                val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
                val context = mainService.appContext
                val errorMsg = context.resources.getString(R.string.gsdk_account_network_error)
                // A network failure clears auto login, reports both login events with -3000, and
                // gives the caller GSDKError(-103001, message, -3000, message) through
                // buildUserInfoResult.
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.getService(IMainInternalService::class.java)!!.appContext)
                AccountEventReporter.reportAccountCodeLogin((-3000).toString(), errorMsg, loginPlatform, "normal")
                AccountEventReporter.reportLoginEvent(PlatformUtils.getPlatformName(100), "", -3000, errorMsg, null, null, "home")
                callback?.onFailed(buildUserInfoResult(-103001, -3000, errorMsg))
            }
        })
    }

    /**
     * Puts code first and gsdkCode third in GSDKError, both with the same message. ttUserInfo
     * defaults to an empty TTUserInfo, so failure results still carry a non-null data object.
     */
    private fun buildUserInfoResult(code: Int, gsdkCode: Int, message: String, ttUserInfo: TTUserInfo = TTUserInfo()): TTUserInfoResult = TTUserInfoResult().apply {
        gsdkError = GSDKError(code, message, gsdkCode, message)
        data = ttUserInfo
    }

    /**
     * The !! throws when IAccountService is not registered. When it reports no login, or the
     * current user has no token, the result is an empty string, not null.
     */
    private fun getToken(): String {
        val isLogin = ModuleManager.getService(IAccountService::class.java)!!.isLogin
        val userInfo = if (isLogin) UserInfoManager.getInstance().currentUserInfo else null
        return userInfo?.token ?: ""
    }

    /**
     * Every request in this object goes through here, so the Retrofit for
     * ChannelConstants.BSDK_SERVER_URL is created once and then shared.
     */
    private fun getRetrofit(): IRetrofit {
        return retrofitLazy.value
    }
}
