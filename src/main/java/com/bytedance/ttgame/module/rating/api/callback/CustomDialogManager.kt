package com.bytedance.ttgame.module.rating.api.callback

/**
 * Holds the callback of the rating dialog being shown, for a custom dialog to report to.
 */
class CustomDialogManager private constructor() {
    private var praiseDialogCallback: IRatingDialogCallback? = null

    fun getIPraiseDialogCallback(): IRatingDialogCallback? = praiseDialogCallback

    fun setIPraiseDialogCallback(callback: IRatingDialogCallback?) {
        praiseDialogCallback = callback
    }

    companion object {
        private val instance = CustomDialogManager()

        fun getInstance(): CustomDialogManager = instance
    }
}
