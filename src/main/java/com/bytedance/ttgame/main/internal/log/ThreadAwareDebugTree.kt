package com.bytedance.ttgame.main.internal.log

import timber.log.Timber

/**
 * The debug build's Timber tree: logcat, each line led by the name of the thread that wrote it.
 */
class ThreadAwareDebugTree : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, "[" + Thread.currentThread().name + "] " + message, t)
    }
}
