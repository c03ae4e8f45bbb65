/*
 * Sends a guest-release request to the server and delivers the resulting ReleaseGuestResult
 * through an ICallback, reporting and monitoring the start and every outcome. releaseGuest builds
 * the parameters from the cached user info and enqueues the call. On a successful non-CN reply
 * whose user is no longer a visitor, it also stores that user in the local database on a
 * background executor. handleReleaseGuestResult is a separate step: it clears the guest-releasing
 * flag, and when the result marks a visitor it deletes the stored account and clears the cached
 * user before reporting success.
 */
package gsdk.impl.account.toutiao

import android.os.AsyncTask
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.api.AccountApi
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping
import timber.log.Timber

object ReleaseGuestManager {

    /**
     * Tag passed to GsdkLogger when the history-account query fails.
     */
    const val managerTag = "release_guest_manager"
    fun releaseGuest(iCallback: ICallback<ReleaseGuestResult>) {
        AccountEventReporter.reportReleaseGuestStart()
        // The !! throws if no IRetrofitService is registered.
        val retrofit =
            ModuleManager.getService(IRetrofitService::class.java)!!
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
        val accountApi = retrofit.create(AccountApi::class.java)
        val params = mutableMapOf<String, String>()
        val gameSdkConfigService = ModuleManager.getService(
            IGameSdkConfigService::class.java
        )
        // With a null or empty uniqueId, only an empty token is sent and no user_type. Otherwise
        // the token comes from the cached user info and is empty when that info or its token is
        // null.
        if (gameSdkConfigService?.uniqueId.isNullOrEmpty()) {
            params["token"] = ""
        } else {
            val userInfo = AccountResponseManager.getInstance().ttUserInfo
            params["token"] = if (userInfo != null && userInfo.token != null) userInfo.token else ""
            // user_type is sent only when the user has at least one connect info.
            if (userInfo?.connect_infos?.isNotEmpty() == true) {
                // user type 1 takes the type of the last bound account
                params["user_type"] = if (userInfo.userType == 1) {
                    // Example: userType 1 whose last connect info has user_type 5 sends "5". A
                    // null last entry or a null type sends an empty string.
                    AccountResponseManager.getInstance().ttUserInfo.connect_infos.last()?.user_type?.toString() ?: ""
                } else {
                    userInfo.userType.toString()
                }
            }
        }
        val call = accountApi.releaseGuest(true, params)
        call.enqueue(object : Callback<ReleaseGuestResult> {
            override fun onResponse(
                call: Call<ReleaseGuestResult>,
                response: SsResponse<ReleaseGuestResult>?
            ) {
                // Success needs a non-null, HTTP-successful response whose body is non-null with
                // code 0. Anything else takes the failure branch below.
                if (response != null && response.isSuccessful && response.body() != null && response.body().code == 0) {
                    val ttReleaseGuestResult = response.body()
                    // Local persistence happens only outside the CN flavor, and only when the
                    // server returns a user info for a non-visitor.
                    if (!isCnFlavor() && ttReleaseGuestResult.data != null && !ttReleaseGuestResult.data.is_visitor && ttReleaseGuestResult.data.userInfo != null) {
                        val userInfoData = ttReleaseGuestResult.data.userInfo.clone()
                        val executorService =
                            ModuleManager.getService(IMainInternalService::class.java)?.getExecutor(0)
                        executorService?.execute(object : Runnable {
                            override fun run() {
                                var userInfoDataList: List<UserInfoData>? = null
                                // A failed history query is logged and then treated like an empty
                                // history.
                                try {
                                    userInfoDataList =
                                        ModuleManager.getService(IDatabaseService::class.java)?.getUserInfoDao()
                                            ?.getHistoryAccountByThread()
                                } catch (ex: Exception) {
                                    GsdkLogger.error(
                                        managerTag, ex.stackTraceToString()
                                    )
                                }

                                // When history exists, the first stored entry's ttUserId replaces
                                // the returned one before the insert.
                                if (userInfoDataList != null && userInfoDataList.isNotEmpty()) {
                                    val sampleUserInfoData = userInfoDataList.first()
                                    userInfoData.ttUserId = sampleUserInfoData.ttUserId
                                }

                                // The insert runs even with no history. A missing database service
                                // or DAO skips it without error.
                                ModuleManager.getService(IDatabaseService::class.java)?.getUserInfoDao()
                                    ?.insertUserInfo(userInfoData.clone())

                            }
                        })
                    }
                    // The success path keeps the raw server code and message in the GSDKError,
                    // with no code mapping.
                    ttReleaseGuestResult.gsdkError =
                        GSDKError(ttReleaseGuestResult.code, ttReleaseGuestResult.message)
                    // The callback does not wait for the background insert, so the saved user may
                    // not be in the database yet.
                    iCallback.onSuccess(ttReleaseGuestResult)
                    AccountMonitor.monitorReleaseGuestSuccess()
                    // A missing data block is reported as not a guest.
                    val isGuest = ttReleaseGuestResult.data?.is_visitor ?: false
                    AccountEventReporter.reportReleaseGuestResult(
                        0, "success", true, isGuest
                    )
                    Timber.tag("gsdk").w("reset_guest success, :${response.body().data?.is_visitor}")
                } else {
                    // If the response or its body is null, a placeholder result with code -1 and
                    // message "fail" is used instead.
                    val ttReleaseGuestResult = response?.body() ?: ReleaseGuestResult().apply {
                        code = -1
                        message = "fail"
                    }

                    Timber.tag("gsdk")
                        .w("reset_guest fail, code:${ttReleaseGuestResult.code},msg:${ttReleaseGuestResult.message}")
                    // The server code is mapped to an SDK code through ServerErrorCodeMapping,
                    // while the raw code and message are passed alongside it.
                    ttReleaseGuestResult.gsdkError =
                        GSDKError(
                            ServerErrorCodeMapping.convertServerErrorCode(ttReleaseGuestResult.code),
                            ttReleaseGuestResult.message,
                            ttReleaseGuestResult.code,
                            ttReleaseGuestResult.message
                        )

                    iCallback.onFailed(ttReleaseGuestResult)
                    AccountEventReporter.reportReleaseGuestResult(
                        ttReleaseGuestResult.code,
                        ttReleaseGuestResult.message,
                        false,
                        false
                    )
                    AccountMonitor.monitorReleaseGuestFail(ttReleaseGuestResult.code, ttReleaseGuestResult.message)

                }
            }

            // Transport failures use fixed codes: -3000 on the result and -103001 as the SDK error
            // code.
            override fun onFailure(call: Call<ReleaseGuestResult>, t: Throwable?) {
                val ttReleaseGuestResult = ReleaseGuestResult()
                ttReleaseGuestResult.let {
                    it.code = -3000
                    // Falls back to a localized network-error string when the throwable has no
                    // message. The !! throws if IMainInternalService is absent.
                    it.message = t?.message ?: ModuleManager.getService(
                        IMainInternalService::class.java
                    )!!.getAppContext().resources.getString(R.string.gsdk_account_network_error)
                    it.gsdkError =
                        GSDKError(
                            -103001,
                            it.message,
                            it.code,
                            it.message
                        )

                    iCallback.onFailed(it)
                    AccountEventReporter.reportReleaseGuestResult(it.code, it.message, false, false)
                    Timber.tag("gsdk")
                        .w("reset_guest fail, code:${ttReleaseGuestResult.code},msg:${ttReleaseGuestResult.message}")
                    AccountMonitor.monitorReleaseGuestFail(it.code, it.message)
                }
            }
        })
    }

    /**
     * Clears the guest-releasing flag first, then calls onSuccess on both paths. For a visitor
     * result, that callback runs on a background thread after local cleanup.
     */
    fun handleReleaseGuestResult(
        ttReleaseGuestResult: ReleaseGuestResult,
        iCallback: ICallback<ReleaseGuestResult>
    ) {
        AccountStateManager.setGuestReleasing(false)
        if (ttReleaseGuestResult.data != null && ttReleaseGuestResult.data.is_visitor) {
            // Visitor path: this runs on AsyncTask's shared pool, so iCallback.onSuccess is
            // invoked off the calling thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(object : Runnable {
                override fun run() {
                    val userInfoDao =
                        ModuleManager.getService(IDatabaseService::class.java)!!.getUserInfoDao()
                    // The account to delete is built from the cached user info, so this must
                    // happen before that cache is set to null below.
                    val userInfoData =
                        AccountResponseManager.getInstance().toUserInfoData(AccountResponseManager.getInstance().ttUserInfo)
                    if (userInfoDao != null) {
                        val result = userInfoDao.deleteAccount(userInfoData)
                        Timber.tag("gsdk").w("releaseGuest delete account result:$result")
                    }
                    AccountResponseManager.getInstance()
                        .setTtUserInfo(null as TTUserInfo?)
                    iCallback.onSuccess(ttReleaseGuestResult)
                    // This !! throws if the config service is missing, after onSuccess has already
                    // run.
                    ModuleManager.getService(IGameSdkConfigService::class.java)!!
                        .setUserCreateTime("")
                    Timber.tag("gsdk").w("releaseGuest in ttaccountservice onSuccess need logout")
                }
            })
        } else {
            // Non-visitor results, including those with null data, succeed at once on the calling
            // thread with no local cleanup.
            iCallback.onSuccess(ttReleaseGuestResult)
            Timber.tag("gsdk").w("releaseGuest in ttaccountservice onSuccess no logout")
        }
    }
}
