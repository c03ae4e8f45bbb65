package gsdk.impl.push.DEFAULT

import android.app.Activity
import androidx.core.app.NotificationManagerCompat
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.lifecycle.IActivityLifecycleCallback
import org.json.JSONObject

/**
 * Registered while notifications are off: on each activity resume it checks the permission again,
 * and once the user has turned notifications on it sends get_pushauthority_result "Yes" with the
 * number of resumes it took.
 */
class AuthorityLifecycleCallback : IActivityLifecycleCallback {
    private var times = 0
    private var granted = false

    override fun onActivityResumed(activity: Activity) {
        times++
        if (granted || !NotificationManagerCompat.from(activity).areNotificationsEnabled()) return
        granted = true
        val log = JSONObject()
        log.put("result", "Yes")
        log.put("times", times)
        ModuleManager.getService(ICoreInternalService::class.java)?.sendLog("get_pushauthority_result", log)
    }
}
