package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.rocketapi.account.IAccountCallback

/** Hands the account channel's init result (0 success, else its code) to the caller. */
class ChannelInitCallback(private val callback: IAccountCallback<Int>?) : IChannelCallback<String> {
    override fun onResult(statusCode: Int, t: String?) {
        if (statusCode == 0) callback?.onSuccess(statusCode) else callback?.onFailed(statusCode)
    }
}
