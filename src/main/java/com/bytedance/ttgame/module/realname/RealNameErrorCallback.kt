/*
 * Turns a failed response from the real-name web page into a client error for the account
 * callback. The new error keeps the page's original code and message inside it. The failure is
 * reported to RealNameLogger before the callback runs.
 */
package com.bytedance.ttgame.module.realname

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import gsdk.impl.account.DEFAULT.RealNameLogger
import timber.log.Timber

class RealNameErrorCallback(private val identityIsCanSkip: Int, private val accountCallback: IAccountCallback<GSDKError>?) : IWebViewErrorCodeCallback {

    override fun onErrorResponse(response: GSDKError) {
        Timber.tag("gsdk_realname").i("verifyWithUI showWebViewWithCallback onErrorResponse, response:$response")
        // 失败回调
        if (!response.isSuccess) {
            val error = GSDKError(-105999, "Url format has something wrong.",
                response.code, response.message)
            RealNameLogger.reportFailClient(1, identityIsCanSkip, error.code, error.message)
            accountCallback?.onFailed(error)
        }
    }

}
