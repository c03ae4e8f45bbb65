/*
 * Immutable value pairing a numeric error code with its message text.
 */
package com.bytedance.ttgame.module.webview.api

data class ErrorResponse(
    val code: Int,
    val message: String,
)
