/*
 * Holds a single process-wide PipoPayService, a PipoPayManager created at class load, and returns
 * that same instance.
 */
package com.bytedance.android.pipopay;

import com.bytedance.android.pipopay.impl.PipoPayManager;

public final class PipoPay {


    private static PipoPayService sPipoPayService = new PipoPayManager();

    public static PipoPayService getPipoPayService() {
        return sPipoPayService;
    }
}
