package com.bytedance.ttgame.module.realname

import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.b
import gsdk.impl.account.DEFAULT.RealNameVerifyState
import org.json.JSONObject

/**
 * The certification page's calls: "realNameVerified" when the user has passed, "realNameSkip" when
 * the user skips. Each sets RealNameService.BridgeStatus, which RealNameExitCallback reads when the
 * page closes.
 */
class RealNameBridgeModule {

    @BridgeMethod("realNameVerified")
    fun realNameVerified(@BridgeParam("__all_params__") params: JSONObject?): b {
        RealNameService.BridgeStatus = RealNameVerifyState.VERIY_SUCCESS
        return b.Companion.createSuccessResult(JSONObject(), "success")
    }

    @BridgeMethod("realNameSkip")
    fun realNameSkip(@BridgeParam("__all_params__") params: JSONObject?): b {
        RealNameService.BridgeStatus = RealNameVerifyState.VERIFY_IS_SKIPED
        return b.Companion.createSuccessResult(JSONObject(), "success")
    }
}
