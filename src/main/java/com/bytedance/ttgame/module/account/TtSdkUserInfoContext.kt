package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext

/** The user signed in through the SDK's own account system. */
class TtSdkUserInfoContext : BsdkUserInfoContext
