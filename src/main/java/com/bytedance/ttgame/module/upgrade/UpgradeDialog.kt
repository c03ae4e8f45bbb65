/*
 * Builds the upgrade dialog through chained setters and keeps at most one cached instance per key.
 * getOrCreate returns the cached dialog for a key or creates a new one. dismiss removes the dialog
 * from the cache and clears its weak activity reference, so a dismissed dialog can no longer
 * inflate content or show. setContentLayout must run before setTextById, which needs the view to
 * exist.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bytedance.ttgame.module.upgrade.impl.R
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog

import java.lang.ref.WeakReference

class UpgradeDialog private constructor( activity: Activity, style: Int = R.style.gsdk_base_dialog_style) : LifecycleDialog(activity, style) {
    companion object {
        // Dialogs cached by key, removed again on dismiss
        private val instances = mutableMapOf<String?, UpgradeDialog>()

        /**
         * A null key is allowed and shares a single slot; when a dialog is already cached, the
         * context passed in is ignored.
         */
        fun getOrCreate(context: Activity, key: String?): UpgradeDialog {
            return if (instances.containsKey(key) && instances[key] != null) {
                instances.getValue(key)
            } else {
                val dialog = UpgradeDialog(context)
                instances[key] = dialog
                dialog
            }
        }
    }

    /**
     * Weak, so a cached dialog does not keep a finished activity alive.
     */
    private var activityRef = WeakReference(activity)

    fun setContentLayout(layoutId: Int): UpgradeDialog {
        activityRef.get()?.let { activity ->
            setContentView(LayoutInflater.from(activity).inflate(layoutId, null))
        }
        return this
    }

    fun setTextById(id: Int, content: String): UpgradeDialog {
        // Throws if the id is not in the inflated layout; text longer than the view can scroll.
        findViewById<TextView>(id)!!.apply {
            this.text = content
            this.movementMethod = ScrollingMovementMethod.getInstance()
        }
        return this
    }

    fun <T: View> setClickListenerById(id: Int, listener: (View, UpgradeDialog) -> Unit): UpgradeDialog {
        // Unlike setTextById, a missing view is skipped silently.
        findViewById<View>(id)?.apply {
            this.setOnClickListener {
                listener(it, this@UpgradeDialog)
            }
        }
        return this
    }

    fun setDismissible(dismissible: Boolean): UpgradeDialog {
        setCanceledOnTouchOutside(dismissible)
        setCancelable(dismissible)
        return this
    }

    fun setDialogListener(listener: Listener): UpgradeDialog {
        setOnShowListener(listener)
        setOnDismissListener(listener)
        setOnCancelListener(listener)
        return this
    }

    override fun show() {
        val activity = activityRef.get()
        // Nothing is shown when the activity is gone or finishing, and repeated calls do not show
        // the dialog twice.
        if (activity != null && !activity.isFinishing) {
            if (!isShowing) {
                super.show()
            }
        }
    }

    override fun getRootResId(): Int {
        return R.id.gsdk_base_dialog_background
    }

    override fun dismiss() {
        super.dismiss()
        if (instances.values.contains(this)) {
            // Removes the cache entry that holds this dialog, whatever its key.
            instances.values.remove(this)
        }
        activityRef.clear()
    }

    // Combined dialog listener whose callbacks do nothing by default
    interface Listener :
        DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {
        override fun onCancel(dialog: DialogInterface?) {}

        override fun onDismiss(dialog: DialogInterface?) {}

        override fun onShow(dialog: DialogInterface?) {}
    }
}
