/*
 * Exposes a debug-level writer as a function value, which LogManager.log picks for DEBUG and calls
 * with tag and content.
 */
package com.bytedance.ttgame.main.internal.log

import com.ss.android.agilelogger.a_2

internal object DebugLogFunction {
    val debugWriter: (tag: String, content: String) -> Unit = ::logDebug

    private fun logDebug(tag: String, content: String) {
        a_2.d(tag, content)
    }

}
