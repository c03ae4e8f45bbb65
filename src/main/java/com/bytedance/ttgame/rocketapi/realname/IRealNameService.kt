package com.bytedance.ttgame.rocketapi.realname

import android.app.Activity

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.rocketapi.account.IAccountCallback

/**
 * Real-name verification entry points. Both methods report their outcome through the callback.
 */
interface IRealNameService : IModuleApi {

    /**
     * 是否已经实名
     * @param activity 上下文
     * @param callback 回调
     */
    fun hasVerified(
        activity: Activity,
        callback: IAccountCallback<RealVerifyInfo>?
    )

    /**
     * 触发实名弹出框
     * @param activity 上下文
     * @param callback 回调
     */
    fun verifyWithUI(
        activity: Activity,
        callback: IAccountCallback<GSDKError>?
    )
}
