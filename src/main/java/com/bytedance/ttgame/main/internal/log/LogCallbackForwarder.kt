/*
 * Adapts LogSink callbacks to LogManager.log, and LogManager.init installs it through
 * ReleaseTree.setALogContext only in the CN flavor.
 */
package com.bytedance.ttgame.main.internal.log

import com.bytedance.ttgame.main.internal.IMainInternalService
import gsdk.impl.main.DEFAULT.LogSink

/**
 * 日志回调，转发到 LogManager.log
 */
internal class LogCallbackForwarder: LogSink {

    /**
     * Verbose has no level of its own here, so it is logged as DEBUG like debug(); every call gets
     * status 1 and writes nothing until LogManager.init has finished.
     */
    override fun verbose(tag: String, msg: String) {
        LogManager.log(IMainInternalService.LogLevel.DEBUG, tag, msg)
    }

    override fun debug(tag: String, msg: String) {
        LogManager.log(IMainInternalService.LogLevel.DEBUG, tag, msg)
    }

    override fun info(tag: String, msg: String) {
        LogManager.log(IMainInternalService.LogLevel.INFO, tag, msg)
    }

    override fun error(tag: String, msg: String) {
        LogManager.log(IMainInternalService.LogLevel.ERROR, tag, msg)
    }

}
