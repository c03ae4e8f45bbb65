package com.bytedance.ttgame.channel

import com.bytedance.ttgame.core.init.InitResultUtils
import com.bytedance.ttgame.core.init.SdkEngineCallback

/**
 * The device id step failed (timeout, no network, repeated init): init fails with its code.
 */
class InitDidFailedRunnable(
    private val channel: RocketMiniChannel,
    private val sdkEngineCallback: SdkEngineCallback
) : Runnable {

    override fun run() {
        channel.initWrapper.isDidInitSuccess = false
        channel.initCallback?.onFailed(InitResultUtils.getFailInitResult(sdkEngineCallback))
    }
}
