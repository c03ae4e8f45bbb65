/*
 * Infers soft-keyboard visibility from the window's visible frame height on each global layout.
 * The first layout records the full frame. After that, a change of at least threshold pixels
 * between consecutive heights fires shown when the height shrinks and hidden when it grows.
 */
package gsdk.impl.webview.DEFAULT

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.abs

class KeyboardHeightListener(
    private var view: View?,
    private var callback: KeyboardCallback?
) : ViewTreeObserver.OnGlobalLayoutListener {

    private val visibleFrame = Rect()
    private val threshold = 200 // min space of keyboard
    private var keyboardShown = false
    var lastHeight = 0

    override fun onGlobalLayout() {
        val rect = Rect()
        this.view?.getWindowVisibleDisplayFrame(rect)
        // remember the full frame on the first layout
        if (visibleFrame.height() == 0 || visibleFrame.width() == 0) {
            visibleFrame.right = rect.right
            visibleFrame.bottom = rect.bottom
        }
        val currentHeight = rect.height()
        if (lastHeight == 0) {
            lastHeight = currentHeight
        }
        // While the keyboard is not shown, a height equal to the full frame's height or width
        // returns early, and lastHeight is not updated.
        if (!keyboardShown && (currentHeight == visibleFrame.height() || currentHeight == visibleFrame.width())) {
            return
        }
        // E.g. lastHeight 2340 and current 1500: the difference is 840 >= 200 and the height
        // shrank, so show fires; going back to 2340 then fires hide.
        if (abs(lastHeight - currentHeight) >= threshold) {
            if (lastHeight > currentHeight) {
                keyboardShown = true
                callback?.onKeyboardShow()
            } else {
                keyboardShown = false
                callback?.onKeyboardHide()
            }
        }
        lastHeight = currentHeight
    }

    fun release() {
        view = null
        callback = null
    }
}
