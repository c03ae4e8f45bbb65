package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.app.Dialog

import com.bytedance.ttgame.main.internal.lifecycle.IActivityLifecycleCallback

/**
 * A dialog tied to the activity it is shown on: it is dismissed when that activity is destroyed.
 */
open class LifecycleDialog(private val activity: Activity, themeResId: Int) : Dialog(activity, themeResId),
    IActivityLifecycleCallback {

    /** The root view of the dialog's content; 0 when it names none. */
    open fun getRootResId(): Int = 0

    override fun onStart() {
        super.onStart()
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    override fun onStop() {
        super.onStop()
        activity.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity === this.activity && isShowing) {
            dismiss()
        }
    }
}
