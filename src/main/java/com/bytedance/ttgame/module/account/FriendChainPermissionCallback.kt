/*
 * Relays a friend-chain permission answer to the game. Only the error moves into the result given
 * at construction; the response's hasPermission flag stays behind.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.account.toutiao.account.api.ChainPermissionResponse
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult

/** Hands the account system's friend-chain permission answer to the game as its result. */
class FriendChainPermissionCallback(
    private val result: ChainPermissionResult,
    private val callback: ICallback<ChainPermissionResult>?
) : ICallback<ChainPermissionResponse> {
    override fun onSuccess(response: ChainPermissionResponse?) {
        result.gsdkError = response?.gsdkError
        callback?.onSuccess(result)
    }

    /**
     * Failure mirrors success. With a null game callback the answer is dropped after the error is
     * set.
     */
    override fun onFailed(response: ChainPermissionResponse?) {
        result.gsdkError = response?.gsdkError
        callback?.onFailed(result)
    }
}
