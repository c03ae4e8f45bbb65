package com.bytedance.ttgame.sdk.module.utils;

import android.text.TextUtils;

/**
 * Whether a failure message says a certificate is outside its validity dates, which on a device
 * usually means its clock is wrong.
 */
public final class CertDateInvalidUtlis {
    private CertDateInvalidUtlis() {
    }

    public static boolean isCertDateInvalid(String message) {
        return !TextUtils.isEmpty(message)
                && (message.contains("CertificateExpiredException") || message.contains("CertificateNotYetValidException")
                || message.contains("Chain validation failed"));
    }
}
