/*
 * start records an end time on the elapsed-realtime clock and posts one tick to the main looper.
 * Each tick holds the timer's lock and either finishes or calls onTick and posts the next tick.
 * tick, start and cancel share the cancelled flag under the same lock, so cancel stops a pending
 * or running chain. Calling start on a running timer restarts it from its full length.
 */
package com.bytedance.ttgame.framework.module.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down to a time in the future, with a tick at each interval, on the main thread; unlike
 * android.os.CountDownTimer it may be created on any thread, and cancel() from a tick stops it.
 */
public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countdownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                long left = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    cancelled = true;
                    onFinish();
                    return;
                }
                long start = SystemClock.elapsedRealtime();
                onTick(left);
                if (cancelled) {
                    return;
                }
                // onTick's own time is subtracted: a 1000 ms interval and a 150 ms onTick give an
                // 850 ms wait. With only 400 ms left, the wait shrinks to 400. An onTick longer
                // than the interval gives 0.
                long delay = countdownInterval - (SystemClock.elapsedRealtime() - start);
                handler.postDelayed(this, Math.max(0, Math.min(delay, left)));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public final synchronized CountDownTimer start() {
        cancelled = false;
        handler.removeCallbacks(tick);
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
