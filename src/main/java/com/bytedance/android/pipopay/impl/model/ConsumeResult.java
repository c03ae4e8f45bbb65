/*
 * Carries a billing response's code and debug message, either given directly or read from a
 * BillingResult, so the outcome can be logged or recorded without holding the library's object.
 */
package com.bytedance.android.pipopay.impl.model;

import com.android.billingclient.api.BillingResult;

/**
 * A billing answer's response code and message.
 */
public class ConsumeResult {
    public int mResultCode;
    public String mResultMessage;

    public ConsumeResult(int resultCode, String resultMessage) {
        this.mResultCode = resultCode;
        this.mResultMessage = resultMessage;
    }

    public ConsumeResult(BillingResult billingResult) {
        this(billingResult.getResponseCode(), billingResult.getDebugMessage());
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getResultMessage() {
        return mResultMessage;
    }

    /**
     * Formats as {code=..., message='...'} for logs.
     */
    @Override
    public String toString() {
        return "{code=" + mResultCode + ", message='" + mResultMessage + "'}";
    }
}
