/*
 * Decides once per process whether a non-main process should run in trimmed mode and caches the
 * answer in volatile flags. Trimming needs enableSubProcessCheck to run before the first check. It
 * also needs the remote close_sub_process_flow switch to be false and the process suffix to be
 * push, pushservice or sr. initContext stores the app context, sets up networking for processes
 * whose names end in push, and triggers the BootManager stage 1.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import android.util.Log
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.CoreModuleIniter
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

internal object SubProcessGuard {

    @Volatile
    private var isTrimmed: Boolean = false

    @Volatile
    private var isChecked: Boolean = false

    @Volatile
    private var isCheckEnabled: Boolean = false

    fun shouldTrimSubProcess(context: Context): Boolean {
        try {
            // After the first call the cached answer is returned, even if checking was enabled
            // later.
            if (isChecked) {
                return isTrimmed
            }
            // Set before any check runs, so an early return or an exception also makes the answer
            // final, and later calls return false.
            isChecked = true
            if (ProcessUtils.isInMainProcess(context)) {
                return false
            }
            if (!isCheckEnabled) {
                return false
            }

            // 先检查远控开关是否触发精简子进程流程
            val middlewareInfo =
                ModuleManager.getService(ICacheService::class.java)
                    ?.optJsonObject("gsdk_middleware")
            // A missing service, missing object or missing key all default to true, which means no
            // trimming.
            val closeSubProcessFlow = middlewareInfo?.optBoolean(
                "close_sub_process_flow",
                true
            ) ?: true
            if (closeSubProcessFlow) {
                Log.v("gsdk_init", "close sub process flow")
                // 如果关闭进程精简流程则不进行精简
                return false
            }

            val currentName = ProcessUtils.getProcessName(context)
            if (currentName.isNotEmpty()) {
                // For example, "com.app:push" gives "push". A name without a colon is returned
                // whole.
                val processName = currentName.substringAfter(":")
                if (processName.isNotEmpty()) {
                    if (processName in setOf("push", "pushservice", "sr")) {
                        Log.v("gsdk_init", "sub process $processName would be run under trim mode")
                        BootManager.getInstance().setLimitSubProcessName(processName)
                        isTrimmed = true
                        return true
                    }
                }
            }
        } catch (t: Throwable) {
            Log.e("gsdk_init", "checkSubProcess failed, $t")
        }
        return false
    }

    fun enableSubProcessCheck() {
        isCheckEnabled = true
    }

    fun initContext(application: Context) {
        val context = application.applicationContext
        SdkCoreData.appContext = context
        val currentName = ProcessUtils.getProcessName(context)
        // ":push" matches this test, but ":pushservice" does not end in "push".
        if (currentName.endsWith("push")) {
            CoreModuleIniter.initNet(context)
        }

        // 触发以下组件初始化
        BootManager.getInstance().onTrigger(1)
    }
}
