/*
 * Routes every level method through write, which copies the line to logcat when the debug flag
 * from init is set and then passes it to a_2 at the matching level. init sets up the log files
 * only when fileLog is true, and cloudCollect hands off to LogManager.upload.
 */
package com.bytedance.ttgame.main.internal.log

import android.content.Context
import android.util.Log
import com.ss.android.agilelogger.a_2

/**
 * The SDK's log over ALog: lines go to the log files (from init's level on) and, in debug, to
 * logcat too. cloudCollect sends the files to the server.
 */
class GLogService : IGLogService {
    /**
     * Volatile, so a flag set by init on one thread is seen by writes on other threads.
     */
    @Volatile
    private var debug = false

    override fun init(context: Context, debug: Boolean, fileLog: Boolean, minLevel: Int) {
        this.debug = debug
        if (fileLog) {
            a_2.init(context.applicationContext ?: context, null, minLevel)
        }
    }

    override fun getLogDirPath(): String = a_2.getLogDirPath()

    override fun cloudCollect() {
        LogManager.upload()
    }

    override fun v(tag: String, msg: String) = write(Log.VERBOSE, tag, msg)

    override fun d(tag: String, msg: String) = write(Log.DEBUG, tag, msg)

    override fun i(tag: String, msg: String) = write(Log.INFO, tag, msg)

    override fun w(tag: String, msg: String) = write(Log.WARN, tag, msg)

    override fun e(tag: String, msg: String) = write(Log.ERROR, tag, msg)

    /**
     * For example, msg "login" is written as "==== login ====" at the level given.
     */
    override fun header(level: Int, tag: String, msg: String) = write(level, tag, "==== $msg ====")

    private fun write(level: Int, tag: String, msg: String) {
        if (debug) {
            Log.println(level, tag, msg)
        }
        // Any level other than these four goes to a_2.e; for example, Log.ASSERT (7) passed to
        // header lands there.
        when (level) {
            Log.VERBOSE -> a_2.v(tag, msg)
            Log.DEBUG -> a_2.d(tag, msg)
            Log.INFO -> a_2.i(tag, msg)
            Log.WARN -> a_2.w(tag, msg)
            else -> a_2.e(tag, msg)
        }
    }
}
