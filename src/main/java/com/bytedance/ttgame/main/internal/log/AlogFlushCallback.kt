/*
 * Flush hook that LogUploadTask passes to tryUploadAlog: it requests an asynchronous flush, then
 * blocks the calling thread for one second before returning.
 */
package com.bytedance.ttgame.main.internal.log

import com.ss.android.agilelogger.a_2
import timber.log.Timber

internal object AlogFlushCallback : com.bytedance.apm.alog.e {
    override fun flushAlogDataToFile() {
        a_2.asyncFlush()

        try {
            Thread.sleep(1000L)
        } catch (e: Exception) {
            Timber.tag("LogManager").d(e.toString())
        }
    }

}
