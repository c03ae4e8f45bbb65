/*
 * Answers the game's general SDK queries from shared SDK state. onEvent passes named events to the
 * main internal service's log; getBasicData collects device, config and package facts into one
 * string map; getChannelOp reads the configured channel op. Missing config or package values
 * become empty strings.
 */
package com.bytedance.ttgame.channel

import android.content.Context
import android.os.Build
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.rocketapi.IRocketApi
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject

/**
 * The SDK's general services for the game: its events go to the event log; the basics come from
 * the SDK config, the package and device registration.
 */
class RocketChannel : IRocketApi {

    override fun onEvent(eventName: String?, params: JSONObject?) {
        // Unnamed events are dropped, and a null params object is sent as an empty JSONObject;
        // nothing is sent when the log service is missing.
        if (eventName.isNullOrEmpty()) return
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(eventName, params ?: JSONObject())
    }

    override fun getBasicData(context: Context?): HashMap<String, String> {
        // The application context is preferred. When no context is given and the core data has
        // none either, the three package fields are empty.
        val app = context?.applicationContext ?: SdkCoreData.appContext
        val config = SdkCoreData.getInstance().sdkConfig
        return hashMapOf(
            "device_id" to TeaAgent.getServerDeviceId(),
            "aid" to (config?.appId ?: ""),
            "version_code" to (app?.let { AppInfoUtil.getAppVersionCode(it).toString() } ?: ""),
            "version_name" to (app?.let { AppInfoUtil.getAppVersionName(it) } ?: ""),
            "device_brand" to Build.BRAND,
            "device_platform" to "android",
            "device_type" to Build.MODEL,
            "app_name" to (app?.let { AppInfoUtil.getAppName(it) } ?: "")
        )
    }

    override fun getChannelOp(context: Context?): String {
        // Empty when there is no config or it has no channel op.
        return SdkCoreData.getInstance().sdkConfig?.channelOp ?: ""
    }
}
