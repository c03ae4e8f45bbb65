package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import org.json.JSONObject

/** Passes the pay channel's general events to the game (0 success, else failure). */
class GeneralPayCallback(private val callback: ICallback<JSONObject>?) : IChannelCallback<JSONObject> {
    override fun onResult(statusCode: Int, t: JSONObject?) {
        if (statusCode == 0) callback?.onSuccess(t) else callback?.onFailed(t)
    }
}
