// Stands in for the common utility library's TaskExecutor: runs submitted work on a shared background thread pool.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "task-executor");
        t.setDaemon(true);
        return t;
    });

    private TaskExecutor() {
    }

    public static Future<?> submitRunnable(Runnable runnable) {
        return executor.submit(runnable);
    }
}
