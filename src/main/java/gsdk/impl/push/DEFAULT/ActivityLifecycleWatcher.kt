/*
 * Forwards activity resume and pause events to the push service found through ModuleManager; the
 * other lifecycle callbacks do nothing. It keeps no state, so the service is looked up again on
 * every event.
 */
package gsdk.impl.push.DEFAULT

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.push.PushService
import com.bytedance.ttgame.module.push.api.IPushService

/**
 * Hands the app's activity resumes and pauses to the push service, whose red badge follows them.
 */
class ActivityLifecycleWatcher : Application.ActivityLifecycleCallbacks {

    /**
     * If no IPushService is registered, or it is not a PushService, the cast yields null and the
     * event is dropped.
     */
    override fun onActivityResumed(activity: Activity) {
        (ModuleManager.getService(IPushService::class.java) as? PushService)?.onActivityResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        (ModuleManager.getService(IPushService::class.java) as? PushService)?.onActivityPause(activity)
    }

    /**
     * These callbacks are required by the interface and are left empty here.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
