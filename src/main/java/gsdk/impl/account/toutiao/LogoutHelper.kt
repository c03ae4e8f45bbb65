/*
 * Signs out the current user on the server. logout checks for a current user, builds the request
 * parameters from it and enqueues the call with a LogoutCallback, which reports the outcome to the
 * caller's optional callback and to AccountMonitor. With no current user, it fails at once with
 * -109800 and sends no request. Server failures are rewritten so that the message carries the
 * original code and text as JSON while the code is mapped to a GSDK code.
 */
package gsdk.impl.account.toutiao

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo
import com.bytedance.ttgame.sdk.module.account.api.AccountManagementApi
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping
import com.ss.android.common.applog.TeaAgent
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import timber.log.Timber

object LogoutHelper {

    /**
     * Logs out the current account on the server and marks its token as expired.
     */
    fun logout(callback: ICallback<BaseResponse>?) {
        val params: HashMap<String, Any> = HashMap()
        val currentUserInfo: TTUserInfo? = UserInfoManager.getInstance().currentUserInfo
        if (currentUserInfo == null) {
            val errorRes = BaseResponse()
            errorRes.code = -109800
            // The message is null if the main service or its context is unavailable.
            errorRes.message = ModuleManager.getService(IMainInternalService::class.java)?.appContext?.resources?.getString(R.string.gsdk_account_not_login)
            callback?.onFailed(errorRes)
            return
        }
        params["user_type"] = currentUserInfo.userType
        params["token"] = currentUserInfo.token
        params["logout_did"] = TeaAgent.getServerDeviceId()
        params["login_way"] = currentUserInfo.loginWay
        params["trigger_way"] = 0
        // IRetrofitService must be registered, or the !! throws before any request is made; a
        // fresh Retrofit instance is built for each logout.
        val service = ModuleManager.getService(IRetrofitService::class.java)!!
        val accountManagementApi = service.createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountManagementApi::class.java)
        // The start time is taken just before enqueue, so the duration reported on success covers
        // the whole round trip.
        val startTime = Ref.LongRef().also { it.element = System.currentTimeMillis() }
        accountManagementApi.logoutAndSetTokenExpired(true, params).enqueue(LogoutCallback(callback, startTime, currentUserInfo))
    }

    private class LogoutCallback(
            private val callback: ICallback<BaseResponse>?,
            private val startTime: Ref.LongRef,
            private val currentUserInfo: TTUserInfo?
    ) : Callback<BaseResponse?> {
        override fun onResponse(
                call: Call<BaseResponse?>,
                response: SsResponse<BaseResponse?>?
        ) {
            // A null body also counts as failure, because its code is then null and so differs
            // from 0.
            if (response == null || !response.isSuccessful() || response.body()?.code != 0) {
                Timber.tag("gsdk").d("logoutAndSetTokenExpired fail:" + response?.body()?.code + "," + response?.body()?.message)
                val serverErrorRes = response?.body()
                // Keep the server's original code and message in the message, then map the code
                serverErrorRes?.let {
                    val errMsg = JSONObject().apply {
                        put("extraErrorCode", it.code)
                        put("extraErrorMessage", it.message)
                    }.toString()
                    it.message = errMsg
                    it.code = ServerErrorCodeMapping.convertServerErrorCode(it.code)
                }
                // Without a body, the caller gets null here and the monitor gets -105999 with a
                // null message.
                callback?.onFailed(serverErrorRes)
                AccountMonitor.logoutFailed(serverErrorRes?.code ?: -105999, serverErrorRes?.message)
            } else {
                callback?.onSuccess(response.body())
                AccountMonitor.logoutSuccess(System.currentTimeMillis() - startTime.element)
            }
        }

        override fun onFailure(call: Call<BaseResponse?>, t: Throwable?) {
            val errorMsg = t?.message
                    ?: ModuleManager.getService(IMainInternalService::class.java)?.appContext?.resources?.getString(R.string.gsdk_account_network_error)
            // The !! holds because logout builds this callback only after its null check on the
            // user.
            AccountMonitor.reportError(-103001, errorMsg, currentUserInfo!!.userId)
            val errorRes = EmptyBaseResponse()
            errorRes.code = -103001
            val errMsg = JSONObject().apply {
                // The extra code here is the constant -3000, as there is no server response. The
                // monitor below gets this JSON message, while reportError above got the plain
                // text.
                put("extraErrorCode", -3000)
                put("extraErrorMessage", errorMsg)
            }.toString()
            errorRes.message = errMsg
            callback?.onFailed(errorRes)
            Timber.tag("gsdk").d("logoutAndSetTokenExpired fail:" + t?.message)
            AccountMonitor.logoutFailed(-103001, errMsg)
        }
    }
}
