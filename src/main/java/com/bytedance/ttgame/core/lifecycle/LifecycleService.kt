/*
 * Owns one GeneralLifecycleCallback registered with the Application. Every method except
 * afterSdkInitialized holds the object lock. A callback registered while init runs therefore
 * either lands in pending, which init replays, or goes straight to general.
 */
package com.bytedance.ttgame.core.lifecycle

import android.app.Application
import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.main.internal.lifecycle.IActivityLifecycleCallback
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService

/**
 * Follows the app's activities through one GeneralLifecycleCallback, set up by init. Callbacks
 * registered before init are handed to it then.
 */
class LifecycleService : ILifecycleService {
    private var general: GeneralLifecycleCallback? = null
    private val pending = ArrayList<IActivityLifecycleCallback>()

    @Synchronized
    override fun init(context: Context, config: SdkConfig) {
        // Repeated init calls keep the first callback and its config.
        if (general != null) return
        val app = context.applicationContext as Application
        val callback = GeneralLifecycleCallback(config, app)
        app.registerActivityLifecycleCallbacks(callback)
        pending.forEach { callback.registerActivityLifecycleCallbacks(it) }
        pending.clear()
        general = callback
    }

    @Synchronized
    override fun registerActivityLifecycleCallbacks(callback: IActivityLifecycleCallback) {
        general?.registerActivityLifecycleCallbacks(callback) ?: pending.add(callback)
    }

    /**
     * Called before init, the flag change is lost, not queued.
     */
    override fun afterSdkInitialized() {
        general?.changFlagAfterSdkInitialized()
    }
}
