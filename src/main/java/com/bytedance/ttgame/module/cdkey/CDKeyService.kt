package com.bytedance.ttgame.module.cdkey

import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo
import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService
import com.google.gson.Gson
import com.google.gson.JsonObject
import gsdk.impl.main.DEFAULT.CdkeyMonitor
import org.json.JSONObject

/**
 * Redeems a gift code for the role at the gsdk server's exchange endpoint, as the logged-in user.
 * The server's code other than 0 (e.g. a code already used) comes back as the error's code; a
 * failed request as -133001. Every outcome is reported to the SDK monitor (status 0 or 1).
 */
class CDKeyService : ICDKeyService {

    override fun cdkeyExchange(info: CDKeyInfo, callback: ICDKeyService.CDKeyExchangeCallback) {
        val main = ModuleManager.getService(IMainInternalService::class.java)!!
        val context = main.appContext
        main.getExecutor(3).execute {
            val error: GSDKError? = try {
                val body = Gson().toJsonTree(info) as JsonObject
                body.addProperty("sdk_open_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId)
                val url = SdkConfigFile.host(SdkConfigFile.read(context), "gsdk") + PATH
                val answer = JSONObject(ModuleManager.getService(INetService::class.java)!!.newTTLogNetworkClient(context)
                    .post(url, body.toString().toByteArray(), mapOf("Content-Type" to "application/json")))
                val code = answer.optInt("code", -1)
                if (code == 0) null else GSDKError(code, answer.optString("message"))
            } catch (e: Exception) {
                GSDKError(-133001, e.toString())
            }
            if (error == null) CdkeyMonitor.reportCdkeyStatus(0) else CdkeyMonitor.reportCdkeyStatus(1, error.code, error.message)
            Handler(Looper.getMainLooper()).post {
                if (error == null) callback.onSuccess(CDkeyExchangeResult()) else callback.onFail(error)
            }
        }
    }

    companion object {
        const val PATH = "/gsdk/cdkey/exchange"
    }
}
