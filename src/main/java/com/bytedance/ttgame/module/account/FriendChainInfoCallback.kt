/*
 * Relays a friend-chain info answer to the game. Only the response's error is copied into the
 * result object given at construction, and that same object then goes to the game's callback.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.account.toutiao.account.api.FriendChainInfoResponse
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult

/** Hands the account system's friend-chain info answer to the game as its result. */
class FriendChainInfoCallback(
    private val result: FriendChainInfoResult,
    private val callback: ICallback<FriendChainInfoResult>?
) : ICallback<FriendChainInfoResponse> {
    override fun onSuccess(response: FriendChainInfoResponse?) {
        // A null response sets the error to null, even on success.
        result.gsdkError = response?.gsdkError
        callback?.onSuccess(result)
    }

    override fun onFailed(response: FriendChainInfoResponse?) {
        result.gsdkError = response?.gsdkError
        callback?.onFailed(result)
    }
}
