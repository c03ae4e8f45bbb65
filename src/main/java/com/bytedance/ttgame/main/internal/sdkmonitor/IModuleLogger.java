package com.bytedance.ttgame.main.internal.sdkmonitor;

/**
 * Log lines of one module, sent to the SDK monitor.
 */
public interface IModuleLogger {

    void d(String event, String msg);

    void i(String event, String msg);

    void w(String event, String msg);

    void e(String event, String msg);

    /** An error line with the exception that caused it. */
    default void e(String event, String msg, Throwable t) {
        e(event, msg + ": " + t);
    }
}
