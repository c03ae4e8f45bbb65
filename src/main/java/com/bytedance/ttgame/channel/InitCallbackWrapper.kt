package com.bytedance.ttgame.channel

import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.rocketapi.callback.InitCallback
import com.bytedance.ttgame.rocketapi.callback.InitResult

/**
 * Hands the result to the game's callback on the main thread, whatever thread it comes from.
 */
class InitCallbackWrapper(private val initCallback: InitCallback) : InitCallback {

    override fun onSuccess(initResult: InitResult) {
        onMain { initCallback.onSuccess(initResult) }
    }

    override fun onFailed(gsdkError: GSDKError) {
        onMain { initCallback.onFailed(gsdkError) }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
