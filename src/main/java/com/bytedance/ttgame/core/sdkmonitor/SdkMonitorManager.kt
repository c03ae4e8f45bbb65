/*
 * Sets up monitoring for one fixed app id and passes SDK reports on to it. initMonitor builds the
 * shared JSON parameters and reads a cached domain switch into mUseGPMDomain. It then picks
 * overseas or domestic config and report URLs and registers them before calling l.initMonitor.
 * That call gets a callback object that supplies the session id and per-call common parameters.
 * Each monitor* method passes its report to l.getInstance(SDK_APP_ID), after the checkSetting
 * guard.
 */
package com.bytedance.ttgame.core.sdkmonitor

import android.content.Context
import com.bytedance.framwork.core.sdkmonitor.k
import com.bytedance.framwork.core.sdkmonitor.l
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import org.json.JSONObject

object SdkMonitorManager {

    /**
     * Passed as the id in every l call here, so URL setup, init and every report name the same id.
     */
    private const val SDK_APP_ID = "2292"

    /**
     * Cache key for the domain switch; initMonitor treats both a missing cache service and a
     * missing value as true.
     */
    private const val SETTINGS_ID = "monitor_domain_switch" //全局配置

    //是否使用gpm域名上报
    private var mUseGPMDomain = true

    // The monitor host of the SDK config file, when it names one, stands in for the built-in domains.
    private val configuredDomain: String?
        get() = SdkCoreData.getInstance().sdkConfig?.rawConfig?.let { SdkConfigFile.host(it, "monitor") }?.takeIf { it.isNotEmpty() }

    /**
     * A getter runs on every read, so the host reflects mUseGPMDomain at the moment of reading,
     * not when the object was created.
     */
    private val americaDomain: String
        get() = configuredDomain ?: if (mUseGPMDomain) {
            "https://us-monitor.example"
        } else {
            "https://us-monitor-alt.example"
        }

    private val singaporeDomain: String
        get() = configuredDomain ?: if (mUseGPMDomain) {
            "https://sg-monitor.example"
        } else {
            "https://sg-monitor-alt.example"
        }

    /**
     * Overseas builds split by region: America uses americaDomain and every other region uses
     * singaporeDomain, each with the same settings path appended.
     */
    private val overseaConfigUrl: String
        get() = if (I18nUtils.isAmerica()) {
            "$americaDomain/monitor/appmonitor/v2/settings"
        } else {
            "$singaporeDomain/monitor/appmonitor/v2/settings"
        }

    private val overseaReportUrl: String
        get() = if (I18nUtils.isAmerica()) {
            "$americaDomain/monitor/collect/"
        } else {
            "$singaporeDomain/monitor/collect/"
        }

    /**
     * Domestic URLs ignore configuredDomain; only mUseGPMDomain chooses the host.
     */
    private val cnConfigUrl: String
        get() = if (mUseGPMDomain) {
            "https://cn-monitor.example/monitor/appmonitor/v2/settings"
        } else {
            "https://cn-monitor-alt.example/monitor/appmonitor/v2/settings"
        }

    private val cnReportUrl: String
        get() = if (mUseGPMDomain) {
            "https://cn-monitor.example/monitor/collect/"
        } else {
            "https://cn-monitor-alt.example/monitor/collect/"
        }

    /**
     * Each reporting method except getLogTypeSwitch returns early when this is false; as written
     * it returns true.
     */
    private fun checkSetting(): Boolean {
        //目前始终开启
        return true
    }

    fun initMonitor(context: Context, did: String, config: SdkConfig, initParams: Map<String, String>?, dataProvider: ISdkMonitorLogService.DataProvider){

        if (!this.checkSetting()) {
            return
        }

        // Built once here and handed to l.initMonitor; later changes to the sources are not
        // reflected in it.
        val commonParams = JSONObject()
        commonParams.put("device_id", did)
        commonParams.put("channel", config.channel)
        commonParams.put("host_aid", config.appId)
        // CN builds send sdkVersion as app_version and others send globalSdkVersion; the !! throws
        // NullPointerException if IGameSdkConfigService is not registered.
        val version = if(isCnFlavor()){
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion
        }else{
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion

        }

        commonParams.put("app_version", version)
        // A zero updateVersionCode is replaced by the installed app's version code from
        // AppInfoUtil; any other value, such as 42, is sent as is.
        commonParams.put("update_version_code", config.updateVersionCode.let {
            if (it == 0){
                AppInfoUtil.getAppVersionCode(context)
            }else{
                it
            }
        })
        commonParams.put("git_sha", "241b2703f9")
        commonParams.put("git_branch", "release_3.11.1.1")
        commonParams.put("sdkVersion", ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion)
        commonParams.put("gm_patch_version", ModuleManager.getService(
            IGameSdkConfigService::class.java)!!.gmPatchVersion)
        // Caller entries are put last, so a key such as channel in initParams replaces the value
        // set above.
        if (initParams != null){
            initParams.forEach {
                commonParams.put(it.key, it.value)
            }
        }

        val cacheService = ModuleManager.getService(ICacheService::class.java)
        // Has to run before the URL getters below, because they read mUseGPMDomain.
        mUseGPMDomain = cacheService?.optBoolean(SETTINGS_ID, true)?:true

        if (isI18nFlavor()){
            //海外版本
            l.setConfigUrl(SDK_APP_ID, mutableListOf(overseaConfigUrl))
            l.setDefaultReportUrl(SDK_APP_ID, mutableListOf(overseaReportUrl))
        }else{
            l.setConfigUrl(SDK_APP_ID, mutableListOf(cnConfigUrl))
            l.setDefaultReportUrl(SDK_APP_ID, mutableListOf(cnReportUrl))
        }
        val appContext = context.applicationContext
        // The URLs are registered either way, but l.initMonitor runs only when an application
        // context is available.
        if (null != appContext) {
            l.initMonitor(context, SDK_APP_ID, commonParams,
                object : k.b, k.c {
                    override fun getSessionId(): String {
                        return dataProvider.provideSessionId()
                    }

                    override fun getCommonParams(): MutableMap<String, String> {
                        val map = mutableMapOf<String, String>()
                        // getCommonParams builds a new map on every call, so flavor and versions
                        // are read at call time, not at init.
                        map["gm_region"] = if (isI18nFlavor()) "oversea" else "domestic"
                        val version = if(isI18nFlavor()){
                            ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion
                        }else{
                            ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion

                        }
                        // gm_version is added only when the chosen version is non-null; host_appid
                        // becomes blank when appId is null.
                        version?.let {
                            map["gm_version"] = it
                        }
                        map["host_appid"] = config.appId ?: ""
                        if (isI18nFlavor()){
                            map["oversea"] = "1"
                        }
                        map["game_sdk_type"] = "gsdk"
                        return map
                    }
                }
            )
        }
    }

    fun monitorStatusAndDuration(serviceName: String?, status: Int?,
                                 category: JSONObject?, metric: JSONObject?) {
        if (!this.checkSetting()) {
            return
        }
        // A null status is reported as 0.
        val reportedStatus = status ?: 0

        l.getInstance(SDK_APP_ID)
            .monitorStatusAndDuration(serviceName, reportedStatus, category, metric)
    }

    fun monitorCommonLog(serviceName: String?, extraParams: JSONObject?) {
        if (!this.checkSetting()) {
            return
        }
        l.getInstance(SDK_APP_ID).monitorCommonLog(
            serviceName, extraParams)
    }

    fun monitorEvent(serviceName: String?, category: JSONObject?,
                     metric: JSONObject?, extra: JSONObject?) {
        if (!this.checkSetting()) {
            return
        }
        l.getInstance(SDK_APP_ID).monitorEvent(
            serviceName, category, metric, extra)
    }

    /**
     * 查看log_type是否打开
     */
    fun getLogTypeSwitch(logType: String): Boolean {
        // Not guarded by checkSetting, unlike the reporting methods.
        return l.getInstance(SDK_APP_ID).getLogTypeSwitch(logType)
    }

    fun monitorApiError(currentTime: Long, consumeTime: Long, errorCode: String?, message: String?,
                        apiPath: String?, id: Int, logExtra: JSONObject?) {
        if (!this.checkSetting()) {
            return
        }
        l.getInstance(SDK_APP_ID).monitorApiError(
            currentTime, consumeTime, errorCode, message, apiPath, id, logExtra)
    }

    fun monitorSLA(currentTime: Long, consumeTime: Long, host: String?,
                   ip: String?, urlPath: String?, status: Int, extJson: JSONObject) {
        if (!this.checkSetting()) {
            return
        }
        l.getInstance(SDK_APP_ID)
        l.getInstance(SDK_APP_ID).monitorSLA(
            currentTime, consumeTime, host, ip, urlPath, status, extJson)
    }
}
