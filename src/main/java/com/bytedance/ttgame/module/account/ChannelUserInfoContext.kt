package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext

/** The user signed in through a channel's own account system. */
class ChannelUserInfoContext : BsdkUserInfoContext
