/*
 * Two callbacks that a listener implements, one when the keyboard is shown and one when it is
 * hidden.
 */
package gsdk.impl.webview.DEFAULT

interface KeyboardCallback {
    fun onKeyboardShow()

    fun onKeyboardHide()
}
