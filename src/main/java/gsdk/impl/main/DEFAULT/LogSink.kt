/*
 * Declares a logging target with verbose, debug, info and error levels.
 */
package gsdk.impl.main.DEFAULT

internal interface LogSink {

    fun verbose(tag: String, message: String)

    fun debug(tag: String, message: String)

    fun info(tag: String, message: String)

    fun error(tag: String, message: String)
}
