/*
 * Exposes an info-level writer as a function value, which LogManager.log picks for INFO and calls
 * with tag and content.
 */
package com.bytedance.ttgame.main.internal.log

import com.ss.android.agilelogger.a_2

internal object InfoLogFunction {
    val infoWriter: (tag: String, content: String) -> Unit = ::logInfo

    private fun logInfo(tag: String, content: String) {
        a_2.i(tag, content)
    }
}
