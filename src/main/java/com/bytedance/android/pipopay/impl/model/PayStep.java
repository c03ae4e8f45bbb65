package com.bytedance.android.pipopay.impl.model;

/**
 * The steps of the pay flows. A state reports the step that follows it, and
 * PipoPayManager.getNextState makes the state of that step; the last states report a step that
 * has none (Consume, ExtraConsume, PreregisterConsume).
 */
public enum PayStep {
    CreateOrder,
    PerformPay,
    UploadToken,
    QueryOrder,
    Consume,
    ExtraUploadToken,
    ExtraQueryOrder,
    ExtraConsume,
    PreregisterCreateOrder,
    PreregisterUploadToken,
    PreregisterQueryOrder,
    PreregisterConsume
}
