/*
 * Holds an original text and its translation, printed as a parenthesized pair.
 */
package com.bytedance.ttgame.module.translate.api

data class TranslateModel(val originText: String, val targetText: String) {
    override fun toString(): String {
        return "($originText,$targetText)"
    }
}
