/*
 * Checks real-name verification for a logged-in account in two ways: an asynchronous server query
 * of whether the user is already verified, and a web page where the user completes verification.
 * The page path reads cloud config to decide whether skipping is allowed and where verification
 * applies. It then builds the page URL with common parameters and the token, and hands result
 * reporting to RealNameExitCallback and RealNameErrorCallback. Those callbacks read the shared
 * companion BridgeStatus, which the exit callback resets. converseServerError translates server
 * result codes into client codes and keeps the original code and message alongside.
 */
package com.bytedance.ttgame.module.realname

import android.app.Activity
import android.net.Uri
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.sdk.bridge.f
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.rocketapi.Rocket
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.realname.IRealNameService
import com.bytedance.ttgame.rocketapi.realname.RealVerifyInfo
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import gsdk.impl.account.DEFAULT.IdentityInfoApi
import gsdk.impl.account.DEFAULT.RealNameLogger
import gsdk.impl.account.DEFAULT.RealNameVerifyState
import java.util.Locale
import timber.log.Timber

class RealNameService : IRealNameService {
    companion object {
        const val NETWORK_ERROR_CODE = -3000
        const val NETWORK_MESSAGE =
            "An network error has occurred, please check your network status and try again later."
        const val PARAMS_ERROR_MESSAGE =
            "Thre parameters are not correct, please check the parameters and try again later."
        const val TOKEN_EXCEPTION_MESSAGE =
            "The token has mismatched, please check the access token and try again later."
        const val SUCCESS_MESSAGE = "Success."
        /**
         * Codes in this object are what callers receive; for example, -105013 through -105016 are
         * the outcomes of verifyWithUI and its exit callback.
         */
        const val NOT_LOGIN = -109800
        const val NOT_LOGIN_MESSAGE = "You have not logged in, please log in first."
        const val LOCATION_VIETNAM = "VN"
        const val CLOUD_KEY_IDENTITY_IS_CAN_SKIP = "identity_is_can_skip"
        const val CLOUD_KEY_IDENTITY_VERIFY_TYPE = "identity_verify_type"
        const val VERIFY_WITH_UI_NOT_CONFIG = -105013
        const val VERIFY_WITH_UI_NOT_CONFIG_MESSAGE = "You have not enable the real-name certification, and if you want to use this feature, please open the configuration on the management backgroud."
        const val VERIFY_WITH_UI_USER_SKIP = -105014
        const val VERIFY_WITH_UI_USER_SKIP_MESSAGE = "User clicks the skip button and has not finished the certification."
        const val VERIFY_WITH_UI_USER_CLOSE_CAN_SKIP = -105015
        const val VERIFY_WITH_UI_USER_CLOSE_CAN_SKIP_MESSAGE = "User closes the certification interface which can be skipped."
        const val VERIFY_WITH_UI_USER_CLOSE_CAN_NOT_SKIP = -105016
        const val VERIFY_WITH_UI_USER_CLOSE_CAN_NOT_SKIP_MESSAGE = "User closes the certification interface by ohter means, but the certification can not be skipped. "
        const val GSDK_CLIENT_OTHER = -105999

        const val REALNAME_PATH = "h5/certification"
        const val REALNAME_URL_BOE_SG = "http://sdk-sg.test-gateway.example/"
        const val REALNAME_URL_BOE_VA = "http://sdk-va.test-gateway.example/"

        /**
         * Shared by all instances and by the two web view callbacks; RealNameExitCallback reads it
         * when the page closes and then sets it back to NONE.
         */
        var BridgeStatus: RealNameVerifyState = RealNameVerifyState.NONE
    }

    /**
     * Each public method reports entry and exit through this monitor with the same module,
     * interface and signature strings.
     */
    val moduleApiMonitor = ModuleApiMonitor()

    /**
     * Services are looked up through ModuleManager on first use, and any of them may be null.
     * Every use below goes through a safe call, so a missing service either skips its step or
     * takes the fallback value.
     */
    private val coreService by lazy {
        ModuleManager.getService(ICoreInternalService::class.java)
    }
    private val accountService by lazy {
        ModuleManager.getService(IAccountService::class.java)
    }
    private val retrofitService by lazy {
        ModuleManager.getService(IRetrofitService::class.java)
    }
    private val gameSdkConfigService by lazy {
        ModuleManager.getService(IGameSdkConfigService::class.java)
    }
    private val cloudService by lazy {
        ModuleManager.getService(ICloudService::class.java)
    }
    private val webViewService by lazy {
        ModuleManager.getService(IWebViewService::class.java)
    }
    private val locationService by lazy {
        ModuleManager.getService(ILocationCommonService::class.java)
    }
    private val netService by lazy {
        ModuleManager.getService(INetService::class.java)
    }

    /**
     * An exception from bridge registration is only logged, so constructing the service still
     * succeeds.
     */
    init {
        try {
            (f.registerGlobalBridge(RealNameBridgeModule()))
            Timber.tag("gsdk_realname").i("registerBridge success")
        } catch (e: Exception) {
            Timber.tag("gsdk_realname").i("registerBridge failed:$e")
        }
    }

    /**
     * Reports through the callback whether the logged-in user has passed real-name verification.
     * The callback runs later, from the enqueued request, except in the not-logged-in case, which
     * fails at once. The monitor's exit is recorded before the network result arrives.
     */
    override fun hasVerified(activity: Activity, callback: IAccountCallback<RealVerifyInfo>?) {

        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.realname.IRealNameService",
            "com.bytedance.ttgame.module.realname.RealNameService",
            "hasVerified",
            arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"),
            "void"
        )

        // 1. 判断是否登录，如果没有登录，则返回
        if (accountService?.isLogin() == true) {
            // 网络请求获取实名认证信息
            val identityInfoApi = retrofitService?.createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                ?.create(IdentityInfoApi::class.java)
            // If the retrofit service or the API is unavailable, the call is null, nothing is
            // enqueued and the callback is never invoked.
            val call: Call<IdentityInfoResponse>? = identityInfoApi?.getIdentityInfo(true, gameSdkConfigService?.getTtToken() ?: "")

            call?.enqueue(object : Callback<IdentityInfoResponse> {
                override fun onResponse(
                    call: Call<IdentityInfoResponse>?,
                    response: SsResponse<IdentityInfoResponse>?
                ) {
                    // These defaults are used as they stand only by the transport-error branch
                    // below; e.g. an unsuccessful HTTP status keeps -3000, which
                    // converseServerError maps to -103001.
                    var errorCode = NETWORK_ERROR_CODE
                    var errorMessage: String = NETWORK_MESSAGE
                    if (response != null && response.isSuccessful) {
                        // Success here is the body's own flag, not the HTTP status; a successful
                        // HTTP response whose body is missing or flagged unsuccessful goes to the
                        // next branch.
                        if (response.body()?.isSuccess == true) {
                            // 请求成功
                            // 解析返回的实名认证信息
                            if (callback != null) {
                                val verifyInfo = RealVerifyInfo()
                                Timber.tag("gsdk_realname")
                                    .i("request sdkAccountIdentityInfo success, ${response.body()}")
                                // The body's code is translated even on success, so a server code
                                // 0 yields client code 0 with the server message or
                                // SUCCESS_MESSAGE.
                                verifyInfo.gsdkError = converseServerError(
                                    response.body()!!.code,
                                    response.body()!!.message
                                )
                                // A null data section counts as not verified.
                                verifyInfo.isVerify = response.body()!!.data?.is_verified ?: false
                                RealNameLogger.reportUserCheck(
                                    true,
                                    verifyInfo.isVerify,
                                    response.body()!!.code,
                                    verifyInfo.gsdkError?.message
                                )
                                callback.onSuccess(verifyInfo)
                            }
                        } else if (callback != null) {
                            // 返回失败或返回为空
                            val verifyInfo = RealVerifyInfo()
                            // A null body falls back to the network error code and message, so an
                            // empty successful response is reported as -103001, like a transport
                            // error.
                            errorCode = response.body()?.code ?: NETWORK_ERROR_CODE
                            errorMessage = response.body()?.message ?: NETWORK_MESSAGE
                            Timber.tag("gsdk_realname")
                                .i("request sdkAccountIdentityInfo failed, code:$errorCode, msg:$errorMessage, body:${response.body()}")
                            verifyInfo.gsdkError = converseServerError(
                                errorCode,
                                errorMessage
                            )
                            RealNameLogger.reportUserCheck(
                                false,
                                verifyInfo.isVerify,
                                errorCode,
                                errorMessage
                            )
                            // This failure comes through onFailed with isVerify left at
                            // RealVerifyInfo's default, which is also the value logged above.
                            callback.onFailed(verifyInfo)
                        }
                    } else if (callback != null) {
                        // 请求出错
                        val verifyInfo = RealVerifyInfo()
                        Timber.tag("gsdk_realname")
                            .i("request sdkAccountIdentityInfo failed, code:$errorCode, msg:$errorMessage")
                        verifyInfo.gsdkError = converseServerError(
                            errorCode,
                            errorMessage
                        )
                        RealNameLogger.reportUserCheck(
                            false,
                            verifyInfo.isVerify,
                            errorCode,
                            errorMessage
                        )
                        callback.onFailed(verifyInfo)
                    }

                }

                // Transport failures always use -3000, which maps to -103001; the message is the
                // throwable's, so a null message falls back to NETWORK_MESSAGE inside
                // converseServerError.
                override fun onFailure(call: Call<IdentityInfoResponse>?, t: Throwable?) {
                    if (callback != null) {
                        val verifyInfo = RealVerifyInfo()
                        val errorCode = NETWORK_ERROR_CODE
                        val errorMessage = t?.message
                        Timber.tag("gsdk_realname").i("request sdkAccountIdentityInfo failed, code:$errorCode, msg:$errorMessage")
                        verifyInfo.gsdkError = converseServerError(
                            errorCode,
                            errorMessage
                        )
                        RealNameLogger.reportUserCheck(
                            false,
                            verifyInfo.isVerify,
                            errorCode,
                            errorMessage
                        )
                        callback.onFailed(verifyInfo)
                    }
                }
            })
        } else {
            // 如果没有登录，则返回 NotLogin
            callback?.onFailed(RealVerifyInfo().apply {
                gsdkError = GSDKError(
                    NOT_LOGIN,
                    NOT_LOGIN_MESSAGE
                )
            })
        }

        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.realname.IRealNameService",
            "com.bytedance.ttgame.module.realname.RealNameService",
            "hasVerified",
            arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"),
            "void"
        )

    }

    /**
     * Opens the real-name web page for the logged-in user, or fails at once through the callback
     * when the user is not logged in or cloud config rules the page out. When the page opens, the
     * final result comes later from RealNameExitCallback or RealNameErrorCallback, both holding
     * the same callback and skip flag.
     */
    override fun verifyWithUI(activity: Activity, callback: IAccountCallback<GSDKError>?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.realname.IRealNameService",
            "com.bytedance.ttgame.module.realname.RealNameService",
            "verifyWithUI",
            arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"),
            "void"
        )

        Timber.tag("gsdk_realname").i("verifyWithUI start")
        // 1. 判断是否登录，如果没有登录，则返回
        if (accountService?.isLogin() == true) {
            // The cloud flag becomes 1 or 0 for the page query and for logging; with no cloud
            // service it defaults to 1, which allows a skip.
            val identityIsCanSkip: Int = cloudService?.let {
                if (it.fetchValue(CLOUD_KEY_IDENTITY_IS_CAN_SKIP) as Boolean) 1 else 0
            } ?: 1
            Timber.tag("gsdk_realname").i("verifyWithUI identityIsCanSkip:$identityIsCanSkip")

            // A missing value defaults to 0, the country-restricted mode. Type 0 continues only in
            // the country LOCATION_VIETNAM, type 2 always stops, and any other value, e.g. 1, goes
            // straight on to opening the page.
            val identityVerifyType: Int = (cloudService?.fetchValue(CLOUD_KEY_IDENTITY_VERIFY_TYPE) ?: 0) as Int
            Timber.tag("gsdk_realname").i("verifyWithUI identityVerifyType:$identityVerifyType")

            when (identityVerifyType) {
                // 如果仅限越南
                0 -> {
                    val locationInfo = locationService?.getLocationInfo(activity)
                    // The location service's country code takes priority; without it, the device's
                    // default locale country is compared instead.
                    val countryCode = locationInfo?.countryCode ?: Locale.getDefault().country
                    Timber.tag("gsdk_realname").i("verifyWithUI getLocationInfo:$countryCode")
                    // Outside that country the request ends with -105013, the same result as a
                    // disabled feature. The monitor's exit is recorded before the early return
                    // because this path skips the shared exit at the bottom.
                    if (countryCode != LOCATION_VIETNAM) {
                        RealNameLogger.reportGameCheck(false, identityIsCanSkip, 1)
                        RealNameLogger.reportFailClient(1, identityIsCanSkip, VERIFY_WITH_UI_NOT_CONFIG, VERIFY_WITH_UI_NOT_CONFIG_MESSAGE)
                        callback?.onFailed(GSDKError(VERIFY_WITH_UI_NOT_CONFIG, VERIFY_WITH_UI_NOT_CONFIG_MESSAGE))

                        moduleApiMonitor.onApiExit(
                            "account:impl:DEFAULT",
                            "com.bytedance.ttgame.rocketapi.realname.IRealNameService",
                            "com.bytedance.ttgame.module.realname.RealNameService",
                            "verifyWithUI",
                            arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"),
                            "void"
                        )
                        
                        return
                    }
                }
                // 如果关闭实名认证
                2 -> {
                    RealNameLogger.reportGameCheck(false, identityIsCanSkip, 1)
                    RealNameLogger.reportFailClient(1, identityIsCanSkip, VERIFY_WITH_UI_NOT_CONFIG, VERIFY_WITH_UI_NOT_CONFIG_MESSAGE)
                    callback?.onFailed(GSDKError(VERIFY_WITH_UI_NOT_CONFIG, VERIFY_WITH_UI_NOT_CONFIG_MESSAGE))
                    moduleApiMonitor.onApiExit(
                        "account:impl:DEFAULT",
                        "com.bytedance.ttgame.rocketapi.realname.IRealNameService",
                        "com.bytedance.ttgame.module.realname.RealNameService",
                        "verifyWithUI",
                        arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"),
                        "void"
                    )
                    return
                }
            }
            // Reached only when the page will be shown, so the game check is reported as passed.
            RealNameLogger.reportGameCheck(true, identityIsCanSkip, 1)

            // BOE
            val baseUrl = if (!Rocket.getInstance().isBOEEnable(activity)) {
                ChannelConstants.BSDK_SERVER_URL
            } else {
                // 区域 20 使用 VA 地址，其余使用 SG 地址
                if (Rocket.getInstance().sdkConfig.serverRegion == 20) {
                    REALNAME_URL_BOE_VA
                } else {
                    REALNAME_URL_BOE_SG
                }
            }
            // 公参添加
            val commonParams = mapOf(
                "sdk_version" to
                        (gameSdkConfigService?.getGlobalSdkVersion() ?: ""),
                "sdk_app_id" to Rocket.getInstance().sdkConfig.appId
            )
            // Common query parameters are attached to the base URL first; if the net service is
            // missing, the bare base URL is used.
            val fullUrl = netService?.addCommonParams(baseUrl, false, commonParams) ?: baseUrl
            val uriBuilder = Uri.parse(fullUrl).buildUpon()
            // path() replaces whatever path the base URL had with REALNAME_PATH, while the query
            // built so far is kept. The parameters below are appended after it, including the same
            // 1 or 0 skip flag the callbacks later use to choose between -105015 and -105016.
            uriBuilder.path(REALNAME_PATH)
            // 添加参数
            uriBuilder.appendQueryParameter(CLOUD_KEY_IDENTITY_IS_CAN_SKIP, identityIsCanSkip.toString())
            uriBuilder.appendQueryParameter("token", gameSdkConfigService?.getTtToken())
            uriBuilder.appendQueryParameter("hide_nav_bar", "1")
            uriBuilder.appendQueryParameter("orientation", "portrait")

            // 生成最终 Uri
            val serverUrl = uriBuilder.build()

            // The title comes from app resources; a missing core service or context leaves it
            // null. Both callbacks below receive the caller's callback, so the caller hears the
            // outcome from whichever of them reports.
            val title = coreService?.getAppContext()?.getString(R.string.gsdk_account_real_name_title)
            // 3. 拉起 webview
            webViewService?.showWebViewWithCallback(
                activity,
                title,
                serverUrl.toString(),
                null,
                RealNameExitCallback(identityIsCanSkip, callback),
                RealNameErrorCallback(identityIsCanSkip, callback)
            )
        } else {
            // 如果没有登录，则返回 NotLogin
            Timber.tag("gsdk_realname").i("verifyWithUI not login")
            // When the user is not logged in, the method fails with -109800 before any config or
            // page work.
            callback?.onFailed(GSDKError(
                NOT_LOGIN,
                NOT_LOGIN_MESSAGE
            ))
        }

        // Reached after the page is requested or after the not-login failure, before the user
        // finishes the page, so the monitor's exit does not wait for the verification result.
        moduleApiMonitor.onApiExit(
            "account:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.realname.IRealNameService",
            "com.bytedance.ttgame.module.realname.RealNameService",
            "verifyWithUI",
            arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"),
            "void"
        )

    }

    /**
     * Maps a server result code to a client error code and keeps the server's code and message as
     * the last two fields. A null server message is replaced by a default for each case; e.g.
     * -1004 with no message gives -101001 with TOKEN_EXCEPTION_MESSAGE, and an unlisted code such
     * as -2000 gives -104999.
     */
    private fun converseServerError(originCode: Int, originMessage: String?) : GSDKError {
        // These initial values are always overwritten, because the when below has an else branch.
        var code = GSDK_CLIENT_OTHER
        var message = NETWORK_MESSAGE
        when (originCode) {
            0 -> {
                code = 0
                message = originMessage ?: SUCCESS_MESSAGE
            }
            -1001 -> {
                // 参数错误
                code = -101000
                message = originMessage ?: PARAMS_ERROR_MESSAGE
            }
            -1003, -1004 -> {
                // token 异常
                code = -101001
                message = originMessage ?: TOKEN_EXCEPTION_MESSAGE
            }
            -3000 -> {
                // 网络异常
                code = -103001
                message = originMessage ?: NETWORK_MESSAGE
            }
            -5000 -> {
                code = -101016
                message = originMessage ?: NETWORK_MESSAGE
            }
            else -> {
                code = -104999
                message = originMessage ?: NETWORK_MESSAGE
            }
        }

        return GSDKError(
            code,
            message,
            originCode,
            originMessage
        )
    }
}
