/*
 * Turns the server's reply to an SDK open id query into one call on the game's callback. Success
 * passes the open id; any other outcome passes an error whose code separates transport failures
 * from server refusals.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback

/** Hands the server's answer to a user id's SDK open id query to the game. */
class QuerySdkOpenIdCallback2(private val callback: QuerySdkOpenIdCallback?) : Callback<QuerySdkOpenIdResponse> {
    override fun onResponse(call: Call<QuerySdkOpenIdResponse>?, response: SsResponse<QuerySdkOpenIdResponse>?) {
        val body = response?.body()
        // A null response, a non-2xx status or an empty body all count as network failures. With a
        // null response the message reads "http null".
        if (response == null || !response.isSuccessful || body == null) {
            callback?.onFailed(GSDKError(NETWORK_ERROR, "query sdk open id failed: http ${response?.code()}"))
        } else if (body.code != 0 || body.data == null) {
            callback?.onFailed(GSDKError(body.code, body.message))
        } else {
            callback?.onSuccess(body.data.sdkOpenId)
        }
    }

    override fun onFailure(call: Call<QuerySdkOpenIdResponse>?, t: Throwable?) {
        callback?.onFailed(GSDKError(NETWORK_ERROR, t?.message ?: "network error"))
    }

    companion object {
        /**
         * Every transport failure gets this code, both above and in onFailure.
         */
        const val NETWORK_ERROR = -103001
    }
}
