package gsdk.impl.main.DEFAULT

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

/**
 * Keeps the event log's custom headers on the current login state: they are brought up to date
 * each time an activity comes to the front.
 */
internal class UserInfoManager : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        ModuleManager.getService(IMainInternalService::class.java)?.appLogUpdateCustomHeaders()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
