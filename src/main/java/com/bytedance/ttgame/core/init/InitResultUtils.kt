package com.bytedance.ttgame.core.init

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.rocketapi.callback.InitResult

/**
 * Turns the device id step's result into what the game's InitCallback is given.
 */
object InitResultUtils {

    /** The did is not part of InitResult: the game reads it through getDeviceID. */
    fun getSucInitResult(did: String?): InitResult {
        return InitResult()
    }

    fun getFailInitResult(sdkEngineCallback: SdkEngineCallback): GSDKError {
        return GSDKError(sdkEngineCallback.code, sdkEngineCallback.message)
    }
}
