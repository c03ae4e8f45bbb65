package com.bytedance.ttgame.module.gna.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The end of a network diagnosis: its error (code 0 when it ran) and its report.
 */
public interface INetDiagnosisCallback {
    void onDiagnosisComplete(GSDKError error, String result);
}
