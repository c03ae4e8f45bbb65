/*
 * Each call makes one translate request: the body and url are built and posted inside a task on
 * the core service's executor, the reply becomes either a GSDKError or a list of TranslateModel,
 * and that value reaches the callback through the main looper. Nothing is kept between calls.
 */
package com.bytedance.ttgame.module.translate

import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.translate.api.ITranslateService
import com.bytedance.ttgame.module.translate.api.TranslateCallback
import com.bytedance.ttgame.module.translate.api.TranslateModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the texts to the gsdk server's translate endpoint with the SDK's language as the target;
 * the answer holds one translation per text, in order. A server code other than 0 or a failed
 * request answers onFail (-133001 for the network).
 */
class TranslateService : ITranslateService {

    override fun translate(texts: List<String>, callback: TranslateCallback) {
        val main = ModuleManager.getService(IMainInternalService::class.java)!!
        val context = main.appContext
        main.getExecutor(3).execute {
            // result holds either a GSDKError or the List<TranslateModel> built below; the check
            // on the main thread relies on that.
            val result: Any = try {
                val body = JSONObject().put("texts", JSONArray(texts)).put("target_language", main.currentLanguage)
                val url = SdkConfigFile.host(SdkConfigFile.read(context), "gsdk") + PATH
                val answer = JSONObject(ModuleManager.getService(INetService::class.java)!!.newTTLogNetworkClient(context)
                    .post(url, body.toString().toByteArray(), mapOf("Content-Type" to "application/json")))
                // A reply without "code" reads as -1 and counts as failure.
                if (answer.optInt("code", -1) != 0) {
                    GSDKError(answer.optInt("code", -1), answer.optString("message"))
                } else {
                    val data = answer.getJSONArray("data")
                    (0 until data.length()).map {
                        val item = data.getJSONObject(it)
                        TranslateModel(item.optString("origin_text"), item.optString("target_text"))
                    }
                }
            } catch (e: Exception) {
                // Every exception lands here, including a non-JSON reply or one without a "data"
                // array, and all are reported as -133001 with the exception's text.
                GSDKError(-133001, e.toString())
            }
            // Exactly one callback per call, always on the main thread.
            Handler(Looper.getMainLooper()).post {
                @Suppress("UNCHECKED_CAST")
                if (result is GSDKError) callback.onFail(result) else callback.onSuccess(result as List<TranslateModel>)
            }
        }
    }

    companion object {
        const val PATH = "/gsdk/translate"
    }
}
