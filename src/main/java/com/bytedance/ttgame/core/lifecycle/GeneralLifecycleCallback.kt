/*
 * Receives the app's activity lifecycle events and passes them on to registered
 * IActivityLifecycleCallback listeners. It keeps weak references to the most recently resumed
 * activity and to the configured main activity. Two atomic flags, one for main activity created
 * and one for SDK initialized, control onMainActivityCreatedAfterSdkInitialized. That callback
 * fires when the second of the two flags becomes true, and again on each later creation of the
 * main activity. Listeners are copied under a lock before each dispatch, so callbacks run without
 * holding it.
 */
package com.bytedance.ttgame.core.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.main.internal.lifecycle.IActivityLifecycleCallback
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class GeneralLifecycleCallback(val config: SdkConfig, val app: Context) : Application.ActivityLifecycleCallbacks {
    private val TAG = "GeneralLifecycleCallback"
    private var launchActivityName = ""
    private var mainActivityName = ""
    /**
     * Guarded by synchronizing on the list itself; dispatch code iterates over copies from
     * collectActivityLifecycleCallbacks, never over this list directly.
     */
    private val activityLifecycleCallbacks = ArrayList<IActivityLifecycleCallback>()

    // must be atomic, and off by default
    private val mainActivityCreatedFlag = AtomicBoolean(false)
    // must be atomic, and off by default
    private val sdkInitializedFlag = AtomicBoolean(false)

    /**
     * Updated only in onActivityResumed; held weakly so this object does not keep activities
     * reachable.
     */
    var topActivity: WeakReference<Activity>? = null
        private set

    // main activity is game activity instead of splash activity
    var mainActivity: WeakReference<Activity>? = null
        private set

    init {
        mainActivityName = config.mainActivityName
        // With no launch activity configured, the main activity doubles as the launch activity, so
        // both branches of onActivityCreated fire for it.
        launchActivityName = if (TextUtils.isEmpty(config.launchActivityName)) mainActivityName else config.launchActivityName
        // With no main activity name, or a name that does not resolve to an activity through the
        // package manager, the main-activity condition counts as already met, so SDK
        // initialization alone can trigger the after-init callback.
        if (TextUtils.isEmpty(mainActivityName)) {
            mainActivityCreatedFlag.compareAndSet(false, true)
        } else {
            val intent = Intent()
            intent.setClassName(app.applicationContext, mainActivityName)
            if (intent.resolveActivity(app.packageManager) == null) {
                mainActivityCreatedFlag.compareAndSet(false, true)
            }
        }
    }

    /**
     * Lets callers stop waiting for the main activity, so only changFlagAfterSdkInitialized is
     * still needed.
     */
    fun ignoreMainActivityFlag() {
        mainActivityCreatedFlag.compareAndSet(false, true)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val callbackArray = collectActivityLifecycleCallbacks()
        // Matches by canonical class name against the configured names. Listeners then receive the
        // launch, main and after-init events in that order, followed by the generic
        // onActivityCreated.
        if (launchActivityName == activity.javaClass.canonicalName) {
            Timber.tag(TAG).d("initOnHomeActivity, launcher activity = $activity")
            callbackArray?.forEach {
                it.onLaunchActivityCreated(activity, savedInstanceState)
            }
        }
        if (mainActivityName == activity.javaClass.canonicalName) {
            Timber.tag(TAG).d("onActivityCreate, main activity = $activity")
            // The flag is set before the check below so that check sees the main activity as
            // created.
            mainActivityCreatedFlag.compareAndSet(false, true)
            mainActivity = WeakReference(activity)
            callbackArray?.forEach {
                it.onMainActivityCreated(activity, savedInstanceState)
            }
            tryDoMainActivityCreatedAfterSdkInitialized(callbackArray)
        }
        callbackArray?.forEach {
            it.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        topActivity = WeakReference(activity)
        val callbackArray = collectActivityLifecycleCallbacks()
        callbackArray?.forEach {
            it.onActivityResumed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        val callbackArray = collectActivityLifecycleCallbacks()
        callbackArray?.forEach {
            it.onActivityDestroyed(activity)
        }
    }

    fun registerActivityLifecycleCallbacks(callback: IActivityLifecycleCallback) {
        synchronized(activityLifecycleCallbacks) {
            activityLifecycleCallbacks.add(callback)
        }
    }

    fun unregisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        synchronized(activityLifecycleCallbacks) {
            activityLifecycleCallbacks.remove(callback)
        }
    }

    /**
     * compareAndSet lets only the first call try the dispatch; passing null makes the helper
     * collect the current listeners itself.
     */
    fun changFlagAfterSdkInitialized() {
        if (sdkInitializedFlag.compareAndSet(false, true)) {
            tryDoMainActivityCreatedAfterSdkInitialized(null)
        }
    }

    /**
     * Both flags must be true. A given snapshot is reused so onActivityCreated does not copy the
     * list twice.
     */
    private fun tryDoMainActivityCreatedAfterSdkInitialized(callbackArray: Array<IActivityLifecycleCallback>?) {
        if (sdkInitializedFlag.get() && mainActivityCreatedFlag.get()) {
            if (callbackArray != null) {
                callbackArray.forEach {
                    it.onMainActivityCreatedAfterSdkInitialized()
                }
            } else {
                collectActivityLifecycleCallbacks()?.forEach {
                    it.onMainActivityCreatedAfterSdkInitialized()
                }
            }
        }
    }

    /**
     * Returns null rather than an empty array when nothing is registered, which is why callers use
     * ?.forEach; the copy is made under the lock so listeners can register or unregister during
     * dispatch.
     */
    private fun collectActivityLifecycleCallbacks(): Array<IActivityLifecycleCallback>? {
        var array: Array<IActivityLifecycleCallback>? = null
        synchronized(activityLifecycleCallbacks) {
            if (activityLifecycleCallbacks.size > 0) {
                array = activityLifecycleCallbacks.toTypedArray()
            }
        }
        return array
    }
}
