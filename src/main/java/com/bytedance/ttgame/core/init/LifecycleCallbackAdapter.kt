package com.bytedance.ttgame.core.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ss.android.deviceregister.DeviceRegister

/**
 * Tells device registration when the app was last active: every resume and pause.
 */
class LifecycleCallbackAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        DeviceRegister.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        DeviceRegister.onPause()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
