package com.bytedance.ttgame.module.realname

import com.bytedance.ttgame.base.BaseResponse

/**
 * The identity endpoint's answer: code 0 is success, data.is_verified the account's state.
 */
class IdentityInfoResponse : BaseResponse() {
    var data: Data? = null

    val isSuccess: Boolean
        get() = code == 0

    class Data {
        var is_verified: Boolean = false
    }
}
