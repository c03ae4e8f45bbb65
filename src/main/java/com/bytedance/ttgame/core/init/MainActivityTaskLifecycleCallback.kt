package com.bytedance.ttgame.core.init

import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.main.internal.lifecycle.IActivityLifecycleCallback

/**
 * Starts the boot tasks that need the game's main activity (trigger 4) once it exists and the SDK
 * is initialized.
 */
class MainActivityTaskLifecycleCallback : IActivityLifecycleCallback {

    override fun onMainActivityCreatedAfterSdkInitialized() {
        BootManager.getInstance().onTrigger(4)
    }
}
