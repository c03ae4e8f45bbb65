/*
 * Runs one upgrade check as an asynchronous GET and reports the outcome to one registered
 * callback. The host comes from the SDK config's "gsdk" entry, and the URL is that host plus
 * "/gsdk/upgrade/check". Channel, app id and user id go as query parameters, with the common
 * parameters added. setCallback must come before check, because an answer that arrives with no
 * callback is dropped.
 */
package gsdk.impl.upgrade.DEFAULT

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.Url
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.core.net.TTRetrofitFactory
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse
import com.google.gson.Gson

/**
 * Asks the upgrade server (the config's "gsdk" host) whether this version must be upgraded, for the
 * channel, app and user; the answer goes to the callback on the main thread.
 */
class UpgradeChecker {

    interface UpgradeApi {
        @GET
        fun check(
            @Url url: String,
            @Query("channel_op") channel: String?,
            @Query("app_id") appId: String?,
            @Query("user_id") userId: String?,
            @AddCommonParam addCommonParams: Boolean
        ): Call<String>
    }

    private var callback: UpgradeCheckCallback? = null

    fun setCallback(callback: UpgradeCheckCallback) {
        this.callback = callback
    }

    fun check(channel: String?, appId: String?, userId: String?) {
        val config = ModuleManager.getService(IMainInternalService::class.java)?.sdkConfig
        val host = SdkConfigFile.host(config?.rawConfig, "gsdk")
        TTRetrofitFactory.create(host).create(UpgradeApi::class.java)
            .check("$host/gsdk/upgrade/check", channel, appId, userId, true)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: SsResponse<String>) {
                    // A body that is not valid JSON makes the parse throw, and that is treated
                    // like a null result, as a bad answer.
                    val answer = try {
                        Gson().fromJson(response.body(), UpgradeCheckResponse::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    when {
                        // The cases are checked in order. An HTTP failure or an unparsed body
                        // gives -1 with the HTTP code. A nonzero server code passes that code and
                        // its message, or "" when the message is null. Code 0 without data means
                        // no upgrade. Only code 0 with data asks for the upgrade.
                        !response.isSuccessful || answer == null ->
                            callback?.onCheckFailed(-1, "bad answer", response.code())
                        answer.code != 0 -> callback?.onCheckFailed(answer.code, answer.message ?: "", response.code())
                        answer.data == null -> callback?.onNoUpgrade()
                        else -> callback?.onUpgradeRequired(answer.data)
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    // A transport failure has no HTTP status, so it reports -1, the throwable's
                    // text and HTTP code 0.
                    callback?.onCheckFailed(-1, t.toString(), 0)
                }
            })
    }
}
