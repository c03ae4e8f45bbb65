package com.bytedance.ttgame.library.boot_manager

import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import timber.log.Timber

/**
 * Runs the modules' boot tasks. TASKS names each task class with the trigger it waits for:
 * 8 and 32 attach, 1 init, 2 device id ready, 16 device and install ids ready. Each task runs
 * once, on the first onTrigger of its value; a task whose class is not in the build is skipped.
 * In a sub process limited by setLimitSubProcessName none runs: no task is named for one.
 */
class BootManager private constructor() {

    private class Entry(val className: String, val trigger: Int)

    private val done = HashSet<String>()
    private var limitSubProcessName: String? = null
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun setLimitSubProcessName(name: String?) {
        limitSubProcessName = name
    }

    fun onTrigger(trigger: Int) {
        if (limitSubProcessName != null) return
        val context = appContext ?: ModuleManager.getAppContext() ?: return
        for (entry in TASKS) {
            if (entry.trigger != trigger) continue
            synchronized(done) {
                if (!done.add(entry.className)) continue
            }
            val taskClass = try {
                Class.forName(entry.className)
            } catch (e: ClassNotFoundException) {
                continue
            }
            try {
                (taskClass.getConstructor(SubModuleContext::class.java).newInstance(SubModuleContext(context)) as BootTask).init()
            } catch (t: Throwable) {
                Timber.tag("BootManager").e(t, "boot task %s failed", entry.className)
            }
        }
    }

    companion object {
        private val TASKS = listOf(
            Entry("com.bytedance.ttgame.module.webview.Task", 1),
            Entry("com.bytedance.ttgame.module.push.Task", 1),
            Entry("com.bytedance.ttgame.module.push.StartTask", 16),
            Entry("com.bytedance.ttgame.module.share.RegisterTask", 8),
            Entry("com.bytedance.ttgame.module.share.Task", 1),
            Entry("com.bytedance.ttgame.module.firebase.Task", 1),
            Entry("com.bytedance.ttgame.sdk.module.account.Task", 1),
            Entry("com.bytedance.ttgame.module.account.Task", 1),
        )

        private val instance = BootManager()

        @JvmStatic
        fun getInstance(): BootManager = instance
    }
}
