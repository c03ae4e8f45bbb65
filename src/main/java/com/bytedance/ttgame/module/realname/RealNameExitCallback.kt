/*
 * Decides the outcome of the real-name web page when it closes, based on the shared
 * RealNameService.BridgeStatus. A finished verification reports success with code 0. A skip or a
 * plain close reports a failure whose code tells the caller whether skipping was allowed. The
 * shared status is reset to NONE on every exit, so the next page starts from a clean state.
 */
package com.bytedance.ttgame.module.realname

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import gsdk.impl.account.DEFAULT.RealNameLogger
import gsdk.impl.account.DEFAULT.RealNameVerifyState
import timber.log.Timber

class RealNameExitCallback(private val identityIsCanSkip: Int,
                            private val accountCallback: IAccountCallback<GSDKError>?)
    : IExitWebViewCallback {
    override fun onExit() {
        Timber.tag("gsdk_realname").i("verifyWithUI showWebViewWithCallback onExit, BridgeStatus:${RealNameService.BridgeStatus}")
        // States other than the three listed report nothing and leave the callback uncalled,
        // though the status is still reset below.
        when(RealNameService.BridgeStatus) {
            // 如果已经完成了
            RealNameVerifyState.VERIY_SUCCESS -> {
                RealNameLogger.reportSuccessClient(1, identityIsCanSkip)
                accountCallback?.onSuccess(GSDKError(0, null))
            }
            // 如果点击了跳过按钮
            RealNameVerifyState.VERIFY_IS_SKIPED -> {
                val error = GSDKError(
                    RealNameService.VERIFY_WITH_UI_USER_SKIP,
                    RealNameService.VERIFY_WITH_UI_USER_SKIP_MESSAGE
                )
                RealNameLogger.reportFailClient(1, identityIsCanSkip, error.code, error.message)
                accountCallback?.onFailed(error)
            }
            RealNameVerifyState.NONE -> {
                // 关闭界面退出，但是可以跳过
                if (identityIsCanSkip == 1) {
                    val error = GSDKError(
                        RealNameService.VERIFY_WITH_UI_USER_CLOSE_CAN_SKIP,
                        RealNameService.VERIFY_WITH_UI_USER_CLOSE_CAN_SKIP_MESSAGE
                    )
                    RealNameLogger.reportFailClient(1, identityIsCanSkip, error.code, error.message)
                    accountCallback?.onFailed(error)
                } else { // 关闭界面退出，但是不可以跳过
                    val error = GSDKError(
                        RealNameService.VERIFY_WITH_UI_USER_CLOSE_CAN_NOT_SKIP,
                        RealNameService.VERIFY_WITH_UI_USER_CLOSE_CAN_NOT_SKIP_MESSAGE
                    )
                    RealNameLogger.reportFailClient(1, identityIsCanSkip, error.code, error.message)
                    accountCallback?.onFailed(error)
                }
            }
            else -> {
            }
        }
        // Without this reset, a later page that closes without verifying would see the previous
        // state, e.g. a leftover VERIY_SUCCESS.
        RealNameService.BridgeStatus = RealNameVerifyState.NONE
    }
}
