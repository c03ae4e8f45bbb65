/*
 * Runs the server and role request on executor 3 and posts the outcome to the main thread, where
 * exactly one of onSuccess or onFail is called. A single try expression yields either null,
 * meaning success with result set as a side effect, or a GSDKError. The posted runnable picks the
 * callback from that error alone.
 */
package com.bytedance.ttgame.module.gameinfo

import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList
import com.google.gson.Gson
import gsdk.impl.main.DEFAULT.ErrorMessages
import org.json.JSONObject

/**
 * Asks the gsdk server for the game's servers (of one game version, "" for all) and the roles of
 * the logged-in user (its SDK open id). The server's code goes through ErrorMessages.toGSDKError;
 * a failed request is a network error (-133001).
 */
class GameInfoService : IGameInfoService {

    override fun getServerAndRoleList(gameVersion: String, callback: IGameInfoService.GetGameInfoCallback<ServerRoleList>) {
        val main = ModuleManager.getService(IMainInternalService::class.java)!!
        val context = main.appContext
        main.getExecutor(3).execute {
            var result: ServerRoleList? = null
            val error: GSDKError? = try {
                val query = mapOf("game_version" to gameVersion,
                    "sdk_open_id" to ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId)
                val url = SdkConfigFile.host(SdkConfigFile.read(context), "gsdk") + PATH
                val answer = JSONObject(ModuleManager.getService(INetService::class.java)!!.newTTLogNetworkClient(context).get(url, query))
                // A missing code counts as -1, so an answer without one is treated as a server
                // error, not a success.
                val code = answer.optInt("code", -1)
                if (code == 0) {
                    // Only the data object is parsed into ServerRoleList; getJSONObject throws
                    // when data is missing, and the catch below turns that into -133001.
                    result = Gson().fromJson(answer.getJSONObject("data").toString(), ServerRoleList::class.java)
                    null
                } else {
                    ErrorMessages.toGSDKError(code, answer.optString("message"), null)
                }
            } catch (e: Exception) {
                // Any throw, whether from the network, the JSON or Gson, is reported with the
                // exception text as its message.
                ErrorMessages.toGSDKError(-133001, e.toString(), null)
            }
            Handler(Looper.getMainLooper()).post {
                if (error == null) callback.onSuccess(result) else callback.onFail(error)
            }
        }
    }

    companion object {
        const val PATH = "/gsdk/gameinfo/server_role_list"
    }
}
