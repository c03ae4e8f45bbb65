package com.bytedance.ttgame.module.push

import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

/**
 * The "push" section of the SDK config, as Gson parses it. A missing key keeps its default, so an
 * empty section leaves push off.
 */
class TTPushConfig {
    var enable: Boolean = false
    var pushAppName: String = ""
    var pushChannelId: String? = null
    var pushChannelName: String? = null
    var pushBlackList: String? = null
    var appOverseaHost: String? = null
        get() = field ?: pushHost()
    var appDomesticHost: String? = null
        get() = field ?: pushHost()
    var redBadgeShow: Boolean = false
    var redMaxShowTimes: Int = 0
    var redShowStrategy: String? = null

    /** The SDK config's push host (under "hosts"), for a section that names none. */
    private fun pushHost(): String? = ModuleManager.getService(IMainInternalService::class.java)?.sdkConfig
        ?.rawConfig?.let { SdkConfigFile.host(it, "push") }?.ifEmpty { null }

    override fun toString(): String =
        "TTPushConfig(enable=$enable, pushAppName='$pushAppName', pushChannelId=$pushChannelId, " +
            "pushChannelName=$pushChannelName, appOverseaHost=$appOverseaHost, appDomesticHost=$appDomesticHost)"
}
