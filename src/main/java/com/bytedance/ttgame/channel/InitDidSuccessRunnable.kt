package com.bytedance.ttgame.channel

import com.bytedance.ttgame.core.init.InitResultUtils
import com.bytedance.ttgame.core.init.SdkEngineCallback

/**
 * The device id is ready. Init succeeds here if the channel step is done already; otherwise the
 * channel step reports it when it finishes. A second report of the same step changes nothing.
 */
class InitDidSuccessRunnable(
    private val channel: RocketMiniChannel,
    private val sdkEngineCallback: SdkEngineCallback
) : Runnable {

    override fun run() {
        if (channel.initWrapper.isDidInitSuccess) return
        channel.initWrapper.isDidInitSuccess = true
        if (channel.initWrapper.isChannelInitSuccess) {
            channel.initCallback?.onSuccess(InitResultUtils.getSucInitResult(sdkEngineCallback.did))
        }
    }
}
