package com.bytedance.sdk.account.impl;

import java.util.concurrent.Future;

/**
 * A passport request in flight; cancelling it stops the request.
 */
public abstract class ApiRequestBase {
    private volatile Future<?> pending;

    void setPending(Future<?> pending) {
        this.pending = pending;
    }

    protected void onCancel() {
        Future<?> f = pending;
        if (f != null) {
            f.cancel(true);
        }
    }
}
