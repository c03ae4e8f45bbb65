package com.bytedance.ttgame.main.internal.log;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The SDK's log: lines go to logcat (debug) and to log files that can be uploaded.
 */
public interface IGLogService extends IModuleApi {

    /**
     * @param debug     also print to logcat
     * @param fileLog   write the log files
     * @param minLevel  the lowest android.util.Log level kept
     */
    void init(Context context, boolean debug, boolean fileLog, int minLevel);

    String getLogDirPath();

    /** Lets the server ask for the log files. */
    void cloudCollect();

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    /** A line at the given android.util.Log level that marks a section of the log. */
    void header(int level, String tag, String msg);
}
