package gsdk.impl.webview.DEFAULT

import android.os.Bundle

/**
 * Carries the web process's actions to the result callback that waits for them.
 */
class WebAidlManager private constructor() {

    interface ResultCallback {
        fun onResult(action: String, data: Bundle?)
    }

    private var resultCallback: ResultCallback? = null

    fun setResultCallback(callback: ResultCallback?) {
        resultCallback = callback
    }

    fun sendAction(action: String, data: Bundle?) {
        resultCallback?.onResult(action, data)
    }

    companion object {
        private val instance = WebAidlManager()

        @JvmStatic
        fun getInstance(): WebAidlManager = instance
    }
}
