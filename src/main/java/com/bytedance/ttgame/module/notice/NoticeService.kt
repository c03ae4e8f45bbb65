/*
 * Runs the notice request on executor 3 and posts the outcome to the main thread, where exactly
 * one of onSuccess or onFail is called. Unlike GameInfoService, it parses the whole answer body
 * into ResponseData, not only its data object, and builds errors directly instead of through
 * ErrorMessages.
 */
package com.bytedance.ttgame.module.notice

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.notice.api.INoticeService
import com.bytedance.ttgame.module.notice.api.ResponseData
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Fetches the announcements for the params (language, region, scene, server) from the gsdk
 * server, in its order. A server code other than 0 comes back as the error's code; a failed
 * request as -133001.
 */
class NoticeService : INoticeService {

    override fun fetchNotices(context: Context?, params: Map<String, String>?, callback: INoticeService.FetchNoticesCallback) {
        val main = ModuleManager.getService(IMainInternalService::class.java)!!
        val app = main.appContext
        main.getExecutor(3).execute {
            var result: ResponseData? = null
            val error: GSDKError? = try {
                // Null params send no query, and null values are dropped so the client gets only
                // the keys that are present.
                val query = params.orEmpty().filterValues { it != null }
                val url = SdkConfigFile.host(SdkConfigFile.read(app), "gsdk") + PATH
                val body = ModuleManager.getService(INetService::class.java)!!.newTTLogNetworkClient(app).get(url, query)
                // A missing code counts as -1, so such an answer fails; the body is parsed again
                // as a JSONObject for the message, or by Gson on success.
                val code = JSONObject(body).optInt("code", -1)
                if (code == 0) {
                    result = Gson().fromJson(body, ResponseData::class.java)
                    null
                } else {
                    GSDKError(code, JSONObject(body).optString("message"))
                }
            } catch (e: Exception) {
                // Any throw, from the network, the JSON or Gson, becomes -133001 with the
                // exception text as its message.
                GSDKError(-133001, e.toString())
            }
            Handler(Looper.getMainLooper()).post {
                if (error == null) callback.onSuccess(result) else callback.onFail(error)
            }
        }
    }

    companion object {
        const val PATH = "/gsdk/notice/list"
    }
}
