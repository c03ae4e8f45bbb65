package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.rocketapi.account.IAccountService

/**
 * Init: sets up the account and pay facade (its channels, login and pay delegates). It runs before
 * init stores this start's environment, which the facade compares with the last start's.
 */
class Task(context: SubModuleContext) : BootTask(context) {

    override fun init() {
        ModuleManager.getService(IAccountService::class.java)!!.init(context.context)
    }
}
