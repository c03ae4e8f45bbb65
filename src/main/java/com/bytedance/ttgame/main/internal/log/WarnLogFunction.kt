package com.bytedance.ttgame.main.internal.log

import com.ss.android.agilelogger.a_2

internal object WarnLogFunction {
    /**
     * LogManager.log selects this for WARN, then requests an async flush.
     */
    val warnWriter: (tag: String, content: String) -> Unit = ::logWarn

    private fun logWarn(tag: String, content: String) {
        a_2.w(tag, content)
    }

}
