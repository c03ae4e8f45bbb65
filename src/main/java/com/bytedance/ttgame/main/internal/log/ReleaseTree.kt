package com.bytedance.ttgame.main.internal.log

import android.util.Log
import com.ss.android.agilelogger.a_2
import gsdk.impl.main.DEFAULT.LogSink
import timber.log.Timber

/**
 * The release build's Timber tree: lines at INFO and above go to the log files, through the sink
 * set with setALogContext when there is one, else straight to ALog.
 */
class ReleaseTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.INFO

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val name = tag ?: "gsdk"
        val sink = aLogContext
        if (sink != null) {
            if (priority == Log.INFO) sink.info(name, message) else sink.error(name, message)
            return
        }
        when (priority) {
            Log.INFO -> a_2.i(name, message)
            Log.WARN -> a_2.w(name, message)
            else -> a_2.e(name, message)
        }
    }

    companion object {
        @Volatile
        private var aLogContext: LogSink? = null

        internal fun setALogContext(sink: LogSink?) {
            aLogContext = sink
        }
    }
}
