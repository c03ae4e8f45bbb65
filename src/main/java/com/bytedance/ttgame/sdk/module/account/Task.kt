/*
 * Runs once at boot and takes every dependency from ModuleManager, where each !! throws if that
 * service is not registered.
 */
package com.bytedance.ttgame.sdk.module.account

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig
import com.google.gson.Gson

/** At init: the account module (its stores, the login service with the config file's "account" section, then the platforms' authorization). */
class Task(context: SubModuleContext) : BootTask(context) {

    override fun init() {
        val internal = ModuleManager.getService(ITTAccountInternalApi::class.java)!!
        internal.initSpManager(context.context)
        internal.initPlatformDebug(context.context)
        val section = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.rawConfig.optJSONObject("account")
        // When the config has no "account" object, Gson parses "{}", so the service gets a
        // TTAccountConfig with null strings, a null sort and false flags rather than a null
        // config.
        ModuleManager.getService(ITTAccountService::class.java)!!.init(Gson().fromJson(section?.toString() ?: "{}", TTAccountConfig::class.java))
        internal.initAuthService(context.context)
    }
}
