/*
 * Holds a verification flag, false by default, and a lateinit GSDKError that throws if read before
 * assignment.
 */
package com.bytedance.ttgame.rocketapi.realname

import com.bytedance.ttgame.base.GSDKError

class RealVerifyInfo {
    var isVerify = false
    lateinit var gsdkError: GSDKError
}
