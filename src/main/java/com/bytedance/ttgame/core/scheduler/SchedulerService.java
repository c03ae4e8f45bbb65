/*
 * Holds one process-wide set of executors behind a singleton that is created eagerly with the
 * class. Callers pick an executor by type number. Every background thread is a daemon named after
 * its pool. The main-thread executor runs work inline when already on the main thread and
 * otherwise posts it to the main looper.
 */
package com.bytedance.ttgame.core.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared executors: 0 the main thread, 1 one background worker (tasks run in order),
 * 2 and 3 a pool for network and disk work.
 */
public final class SchedulerService {
    private static final SchedulerService INSTANCE = new SchedulerService();

    private final ExecutorService main = new MainThreadExecutor();
    private final ExecutorService single = Executors.newSingleThreadExecutor(r -> daemon(r, "gsdk-single"));
    private final ExecutorService io = Executors.newCachedThreadPool(r -> daemon(r, "gsdk-io"));
    private final ScheduledExecutorService scheduled = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "gsdk-scheduled"));

    private SchedulerService() {
    }

    public static SchedulerService getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor(int type) {
        switch (type) {
            case 0:
                return main;
            case 1:
                return single;
            // Any other number lands here: 2, 3 or 7 all return the same cached pool.
            default:
                return io;
        }
    }

    /** One background thread for delayed and repeated work. */
    public ScheduledExecutorService getScheduledExecutor() {
        return scheduled;
    }

    /**
     * Daemon threads never hold the JVM open on their own.
     */
    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static final class MainThreadExecutor extends AbstractExecutorService {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Running inline means a task submitted from the main thread finishes before execute
            // returns, ahead of tasks already posted to the handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }

        /**
         * This executor can't be shut down: shutdown does nothing and the state queries always
         * report it running, so awaitTermination returns false at once.
         */
        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return false;
        }
    }
}
