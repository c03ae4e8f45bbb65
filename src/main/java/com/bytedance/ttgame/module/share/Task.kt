package com.bytedance.ttgame.module.share

import android.app.Application
import com.bytedance.sdk.bridge.f
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.share.api.IShareService
import com.bytedance.ttgame.module.share.bridge.WebShareBridgeModule

/** Attach: hands the share SDK the application. */
class RegisterTask(context: SubModuleContext) : BootTask(context) {

    override fun init() {
        (ModuleManager.getService(IShareService::class.java) as ShareService).register(context.context as Application)
    }
}

/** Init: gives the share SDK the config's "share" section; the web pages get their share call. */
class Task(context: SubModuleContext) : BootTask(context) {

    override fun init() {
        val shareService = ModuleManager.getService(IShareService::class.java) as ShareService
        shareService.init(context.context as Application, ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig)
        f.registerGlobalBridge(WebShareBridgeModule())
    }
}
