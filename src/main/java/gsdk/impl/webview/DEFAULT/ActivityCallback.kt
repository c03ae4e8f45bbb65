package gsdk.impl.webview.DEFAULT

/**
 * Hears the web activities' lifecycle; ActivityStackManager holds one.
 */
interface ActivityCallback
