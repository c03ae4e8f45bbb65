package com.bytedance.ttgame.core.init

/**
 * Init succeeds once both the channel step and the device id step have; whichever finishes last
 * reports it.
 */
class InitWraper {
    @Volatile
    var isChannelInitSuccess = false

    @Volatile
    var isDidInitSuccess = false
}
