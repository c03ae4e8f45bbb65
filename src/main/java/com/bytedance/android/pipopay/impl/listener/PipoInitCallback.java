/*
 * Base class for init callbacks that reports pipo setup through a PipoInitMonitor created for each
 * instance; subclasses inherit the begin, success and failure reporting.
 */
package com.bytedance.android.pipopay.impl.listener;

import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.monitor.PipoInitMonitor;

/**
 * pipo初始化状态回调
 */
public abstract class PipoInitCallback {

    private PipoInitMonitor monitor;

    public PipoInitCallback() {
        monitor = new PipoInitMonitor();
    }

    public void beginInitPipo() {
        monitor.beginInitPipo();
    }

    /**
     * pipo初始化成功
     */
    public void onSetUpSuccess() {
        if (monitor != null) {
            monitor.endInitPipo(true, 0);
        }
    }

    /**
     * pipo初始化失败
     */
    public void onSetUpFailed(ConsumeResult consumeResult) {
        if (monitor != null) {
            // Failure is reported with the fixed code 4012 plus the ConsumeResult, while success
            // passes code 0.
            monitor.endInitPipo(false, 4012, consumeResult);
        }
    }
}
