package com.bytedance.ttgame.core.init

import android.content.Context
import android.telephony.TelephonyManager
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.net.TTNetUtil
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import gsdk.impl.main.DEFAULT.GameSdkInitializer
import gsdk.impl.main.DEFAULT.SubProcessGuard

/**
 * The core's init steps in the order the channel runs them: boot manager, config-ready modules and
 * logging at attach; network, device id and the did-ready work at init.
 */
object CoreModuleIniter {

    /** The network layer: the app-info adapter, the monitor hook and the SDK's interceptors. */
    fun initNet(context: Context) {
        val operator = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperator
        TTNetUtil.init(context, operator, SdkCoreData.getInstance().sdkConfig)
    }

    /** The registry creates the cache service, which keeps its repos and the last remote config. */
    fun initCache(context: Context) {
        ModuleManager.getService(ICacheService::class.java)
    }

    /** Fetches the remote config from the settings server in the background. */
    fun updateCache() {
        ModuleManager.getService(ICacheService::class.java)?.updateRemoteConfig()
    }

    /** A trimmed sub process runs only the boot tasks that name it. */
    fun initBootManager(context: Context, sdkConfig: SdkConfig) {
        BootManager.getInstance().init(context)
        SubProcessGuard.shouldTrimSubProcess(context)
    }

    fun initAfterConfigReady(context: Context) {
        GameSdkInitializer.registerLifecycle(context)
        GameSdkInitializer.optimizeVm(context)
        GameSdkInitializer.reportInitStart()
        GameSdkInitializer.initCoreModules(context)
    }

    fun initTimber() {
        GameSdkInitializer.plantTimberTree()
    }

    /** Starts the event log and with it device registration; the callback hears of the did. */
    fun initDid(context: Context, callback: ICallback<SdkEngineCallback>) {
        GameSdkInitializer.initSdk(context, callback)
    }

    fun initAfterDidReady(did: String, callback: ICallback<SdkEngineCallback>) {
        GameSdkInitializer.onDeviceIdReady(did, callback)
    }
}
