/*
 * Wraps the game's login callback so each outcome goes through runOnUiThread when an activity was
 * given, and runs directly on the caller's thread when none was.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

/** The login panel's result for the game, answered on the activity's thread. */
class LoginResultCallback(
    private val callback: IAccountCallback<UserInfoResult>?,
    private val activity: Activity?
) : IAccountCallback<UserInfoResult> {
    override fun onSuccess(result: UserInfoResult?) {
        answer { callback?.onSuccess(result) }
    }

    override fun onFailed(result: UserInfoResult?) {
        answer { callback?.onFailed(result) }
    }

    private fun answer(action: () -> Unit) {
        // runOnUiThread runs the action at once when already on the UI thread, and otherwise posts
        // it.
        if (activity != null) activity.runOnUiThread(action) else action()
    }
}
