/*
 * Tracks web activities in one process-wide stack: WebMainActivity pushes itself in onCreate and
 * pops itself in onDestroy. A finishing destroy that leaves the stack empty fires exitCallback
 * once and then clears it. The single instance is built lazily on the first getInstance call.
 */
package gsdk.impl.webview.DEFAULT

import android.app.Activity
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import java.util.Stack

class ActivityStackManager private constructor() {

    private val activityStack = Stack<Activity>() // Activity栈

    // Activity入栈
    fun pushActivity(activity: Activity) {
        activityStack.add(activity)
    }

    // 弹出某Activity
    fun popActivity(activity: Activity) {
        // Activities destroyed without finishing are removed as well.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity)
        }
    }

    fun finishActivity(activity: Activity) {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    fun getStackSize(): Int {
        return activityStack.size
    }

    /**
     * Only asks each activity to finish; entries leave the stack later, in each activity's own
     * onDestroy.
     */
    fun finishAll() {
        activityStack.forEach {
            if (null != it && !it.isFinishing) {
                it.finish()
            }
        }
    }

    companion object {
        private val instanceLazy: Lazy<ActivityStackManager> = lazy { ActivityStackManager() }

        var exitCallback: IExitWebViewCallback? = null

        var activityCallback: ActivityCallback? = null

        fun getInstance(): ActivityStackManager {
            return instanceLazy.value
        }
    }
}
