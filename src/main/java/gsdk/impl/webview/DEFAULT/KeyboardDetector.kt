/*
 * Registers a KeyboardHeightListener on a view's tree observer so keyboard show and hide events
 * reach the given callback, and detach removes it again. A changed layoutKey zeroes the listener's
 * last height, so the next layout sets a new baseline instead of being compared with the old
 * layout.
 */
package gsdk.impl.webview.DEFAULT

import android.view.View
import android.view.ViewTreeObserver

class KeyboardDetector {

    var viewTreeObserver: ViewTreeObserver? = null
    var layoutKey: Int? = 0
    var keyboardListener: KeyboardHeightListener? = null

    fun attachToView(view: View?, layoutKey: Int?, listener: KeyboardCallback) {
        viewTreeObserver = view?.viewTreeObserver
        this.layoutKey = layoutKey
        keyboardListener = KeyboardHeightListener(view, listener)
        viewTreeObserver?.addOnGlobalLayoutListener(keyboardListener)
    }

    fun updateLayoutKey(layoutKey: Int?) {
        if (layoutKey != this.layoutKey) {
            this.keyboardListener?.lastHeight = 0
            this.layoutKey = layoutKey
        }
    }

    fun detach() {
        viewTreeObserver?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(keyboardListener)
        keyboardListener?.release()
        keyboardListener = null
        viewTreeObserver = null
    }
}
