/*
 * Exposes an error-level writer as a function value, which LogManager.log picks for ERROR and
 * calls with tag and content.
 */
package com.bytedance.ttgame.main.internal.log

import com.ss.android.agilelogger.a_2

internal object ErrorLogFunction {
    val errorWriter: (tag: String, content: String) -> Unit = ::logError

    private fun logError(tag: String, content: String) {
        a_2.e(tag, content)
    }

}
