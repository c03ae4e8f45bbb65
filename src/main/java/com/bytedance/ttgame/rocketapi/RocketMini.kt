/*
 * Singleton that forwards every IRocketMiniApi call to an implementation fetched once from
 * ModuleManager when the object is first initialized. If no implementation is found, every method
 * silently does nothing and every getter returns null, so a missing module cannot be told apart
 * from a null result.
 */
package com.bytedance.ttgame.rocketapi

import android.content.Context
import android.util.Log

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.rocketapi.callback.ILibLoader
import com.bytedance.ttgame.rocketapi.callback.InitCallback

import org.json.JSONObject

object RocketMini : IRocketMiniApi {

    /**
     * Assigned only in the init block and never refreshed afterwards.
     */
    private var rocketApi:IRocketMiniApi? = null

    init {
        // Catching Throwable keeps a failed lookup from escaping the object initializer, which
        // would make every later access to RocketMini fail too.
        try {
            rocketApi = ModuleManager.getPublicService(IRocketMiniApi::class.java) as IRocketMiniApi?
        } catch (e: Throwable) {
            Log.d("gsdk_init", "can not find IRocketMiniApi impl")
        }
    }

    override fun setSDKConfig(sdkConfigMap: Map<String, Any>) {
        rocketApi?.setSDKConfig(sdkConfigMap)
    }

    override fun getSDKConfig(): SdkConfig? {
        return rocketApi?.getSDKConfig()
    }

    override fun initAfterAttachBaseContext(application: Context) {
        rocketApi?.initAfterAttachBaseContext(application)
    }

    override fun initAfterAttachBaseContext(application: Context, mainProcessName: String) {
        rocketApi?.initAfterAttachBaseContext(application, mainProcessName)
    }

    override fun init(application: Context, initCallback: InitCallback) {
        // Without an implementation initCallback is never invoked.
        rocketApi?.init(application, initCallback)
    }

    override fun getDeviceID(): String? {
        return rocketApi?.getDeviceID()
    }

    override fun <T : IModuleApi?> getComponent(clazz: Class<T>): T? {
        // Returns null when no implementation exists, even for a component class that would
        // otherwise resolve.
        return rocketApi?.getComponent(clazz)
    }

    override fun setLibraryLoader(libLoader: ILibLoader?) {
        rocketApi?.setLibraryLoader(libLoader)
    }

    override fun monitorEvent(
        serviceName: String?,
        category: JSONObject?,
        metric: JSONObject?,
        extraLog: JSONObject?
    ) {
        rocketApi?.monitorEvent(serviceName, category, metric, extraLog)
    }

    override fun enableCronet(enable: Boolean) {
        rocketApi?.enableCronet(enable)
    }

    override fun enableCacheService(enable: Boolean) {
        rocketApi?.enableCacheService(enable)
    }

    override fun monitorCommonLog(logType: String?, logExtr: JSONObject?) {
        rocketApi?.monitorCommonLog(logType, logExtr)
    }
}
