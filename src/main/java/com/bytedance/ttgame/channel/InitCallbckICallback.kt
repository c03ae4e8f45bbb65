/*
 * Adapts an SdkEngineCallback outcome to the game's InitCallback. On success only its did goes
 * into the success InitResult; on failure the whole result builds the failure InitResult.
 */
package com.bytedance.ttgame.channel

import com.bytedance.ttgame.core.init.InitResultUtils
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.callback.InitCallback

/**
 * The device id step's result as the game's InitCallback result.
 */
class InitCallbckICallback(private val callback: InitCallback) : ICallback<SdkEngineCallback> {

    override fun onSuccess(result: SdkEngineCallback) {
        callback.onSuccess(InitResultUtils.getSucInitResult(result.did))
    }

    override fun onFailed(result: SdkEngineCallback) {
        callback.onFailed(InitResultUtils.getFailInitResult(result))
    }
}
