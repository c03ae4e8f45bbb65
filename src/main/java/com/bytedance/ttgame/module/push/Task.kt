package com.bytedance.ttgame.module.push

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.push.api.IPushService

/** At init: the push library's init on the application, then the push settings. */
class Task(context: SubModuleContext) : BootTask(context) {

    override fun init() {
        val pushService = ModuleManager.getService(IPushService::class.java) as PushService
        pushService.initOnApplication(context.context, ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig)
        pushService.initPush(context.context)
    }
}

/** Once the device and install ids are there: push starts, registering the device. */
class StartTask(context: SubModuleContext) : BootTask(context) {

    override fun init() {
        (ModuleManager.getService(IPushService::class.java) as PushService).startPush(context.context)
    }
}
