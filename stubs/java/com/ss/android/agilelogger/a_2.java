// Stands in for the agile logger (ALog): buffers log lines and appends them to a daily file in its log directory on flush.
package com.ss.android.agilelogger;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    private static final int AUTO_FLUSH_CHARS = 32 * 1024;
    private static final StringBuilder buffer = new StringBuilder();
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "alog-writer");
        t.setDaemon(true);
        return t;
    });
    private static volatile File logDir;
    private static volatile int minLevel = Log.VERBOSE;

    /** Starts writing: lines at minLevel (android.util.Log levels) and above go to files in logDirPath (null: files/alog). */
    public static void init(Context context, String logDirPath, int level) {
        File dir = logDirPath != null ? new File(logDirPath) : new File(context.getFilesDir(), "alog");
        dir.mkdirs();
        minLevel = level;
        logDir = dir;
    }

    public static String getLogDirPath() {
        File dir = logDir;
        return dir != null ? dir.getAbsolutePath() : "";
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, "V", tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, "I", tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, "W", tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg);
    }

    private static void write(int level, String letter, String tag, String msg) {
        if (logDir == null || level < minLevel) return;
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + Process.myPid() + " " + Thread.currentThread().getId() + " " + letter + "/" + tag + ": " + msg + "\n";
        boolean full;
        synchronized (buffer) {
            buffer.append(line);
            full = buffer.length() >= AUTO_FLUSH_CHARS;
        }
        if (full) asyncFlush();
    }

    /** Writes the buffered lines on the writer thread. */
    public static void asyncFlush() {
        writer.execute(a_2::flush);
    }

    /** Writes the buffered lines now. */
    public static void flush() {
        File dir = logDir;
        if (dir == null) return;
        String text;
        synchronized (buffer) {
            if (buffer.length() == 0) return;
            text = buffer.toString();
            buffer.setLength(0);
        }
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".alog");
        synchronized (a_2.class) {
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(text.getBytes("UTF-8"));
            } catch (IOException e) {
                Log.w("ALog", "write " + file + " failed: " + e);
            }
        }
    }
}
