/*
 * Declares the module API for SDK configuration, initialization, device ID and component lookup,
 * library loading, network and cache switches, and monitoring logs; RocketMini exposes it by
 * forwarding each call to a registered implementation.
 */
package com.bytedance.ttgame.rocketapi

import android.content.Context

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.rocketapi.callback.ILibLoader
import com.bytedance.ttgame.rocketapi.callback.InitCallback

import org.json.JSONObject

interface IRocketMiniApi : IModuleApi {

    /**
     * Configuration goes in as a raw string-keyed map but comes back from getSDKConfig as an
     * SdkConfig.
     */
    fun setSDKConfig(sdkConfigMap: Map<String, Any>)

    fun getSDKConfig(): SdkConfig?

    fun initAfterAttachBaseContext(application: Context)

    /**
     * Overload that also receives the main process name.
     */
    fun initAfterAttachBaseContext(application: Context, mainProcessName: String)

    fun init(application: Context, initCallback: InitCallback)

    /**
     * Null is a permitted result, for example when RocketMini has no implementation.
     */
    fun getDeviceID(): String?

    fun <T : IModuleApi?> getComponent(clazz: Class<T>): T?

    fun setLibraryLoader(libLoader: ILibLoader?)

    /**
     *@param serviceName 服务定义的唯一 Key
     *@param category 日志服务属性，每个服务独有且固定的，自定义
     *@param metric 日志度量值，可以是变量，自定义
     *@param extraLog 日志可选自定义字段，自定义
     */
    fun monitorEvent(
        serviceName: String?, category: JSONObject?, metric: JSONObject?,
        extraLog: JSONObject?
    )

    fun enableCronet(enable: Boolean)

    fun enableCacheService(enable: Boolean)

    /**
     * 上报日志
     *
     * @param logType 服务名称
     * @param logExtr 扩展统计数据
     */
    fun monitorCommonLog(logType: String?, logExtr: JSONObject?)
}
