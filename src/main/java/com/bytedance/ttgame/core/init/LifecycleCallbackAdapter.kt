package com.bytedance.ttgame.core.init

import android.app.Activity
import com.bytedance.ttgame.main.internal.lifecycle.IActivityLifecycleCallback
import com.ss.android.deviceregister.DeviceRegister

/**
 * Tells device registration when the app was last active: every resume and pause.
 */
class LifecycleCallbackAdapter : IActivityLifecycleCallback {

    override fun onActivityResumed(activity: Activity) {
        DeviceRegister.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        DeviceRegister.onPause()
    }
}
