/*
 * Holds an age-gate outcome: an optional GSDKError plus four fields defaulting to zero or false.
 */
package com.bytedance.ttgame.rocketapi.account

import com.bytedance.ttgame.base.GSDKError

data class AgeGateResult(
    val gsdkError: GSDKError?,
    val currentTimeStamp: Long = 0L,
    val windowType: Int = 0,
    val limitAge:Int = 0,
    val isInCoolingPeriod:Boolean=false
)
