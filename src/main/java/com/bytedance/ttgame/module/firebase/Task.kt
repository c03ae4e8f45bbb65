/*
 * At boot, initializes the Firebase service with the app context and the SDK config taken from the
 * main internal service.
 */
package com.bytedance.ttgame.module.firebase

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.firebase.api.IFirebaseService

/** At init: Firebase with the SDK config (app instance id, remote config fetch). */
class Task(context: SubModuleContext) : BootTask(context) {

    override fun init() {
        // The cast throws when the registered service is not a FirebaseService, or when none is
        // registered.
        val firebaseService = ModuleManager.getService(IFirebaseService::class.java) as FirebaseService
        firebaseService.init(context.context, ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig)
    }
}
