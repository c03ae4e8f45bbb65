package gsdk.impl.main.DEFAULT

import android.app.Activity
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.lifecycle.IActivityLifecycleCallback

/**
 * Keeps the event log's custom headers on the current login state: they are brought up to date
 * each time an activity comes to the front.
 */
internal class UserInfoManager : IActivityLifecycleCallback {

    override fun onActivityResumed(activity: Activity) {
        ModuleManager.getService(IMainInternalService::class.java)?.appLogUpdateCustomHeaders()
    }
}
