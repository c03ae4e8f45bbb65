/*
 * Uploads one TokenInfo for a merchant and retries failed uploads with a growing delay of up to 5
 * seconds. startUpload runs the account check, then one UploadTokenApiImpl request, whose reply
 * reaches apiListener. On success, the restore-order service is told the order's token finished,
 * then the caller. On failure, handleFailure either posts a delayed retry to a main-looper Handler
 * or, past the limit, tells the restore-order service the upload failed. Subclasses can hook
 * before each attempt and after each outcome.
 */
package com.bytedance.android.pipopay.impl.apimanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.PipoSupport;
import com.bytedance.android.pipopay.impl.model.TokenInfo;
import com.bytedance.android.pipopay.impl.net.api.UploadTokenApiImpl;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

public class UploadTokenManager extends UserAccountChecker {

    /**
     * handleFailure checks the count before adding one, so 8 allows 9 attempts: the first try plus
     * 8 retries spaced 1+2+3+4+5+5+5+5 = 30 seconds apart.
     */
    private static final int DEFAULT_MAX_RETRY_COUNT = 8;
    private String merchantId;
    private TokenInfo tokenInfo;
    private String baseUrl;
    private ResponseCallback<ResponseEntity> callback;
    private UploadTokenHandler retryHandler;
    private int retryCount = 0;
    private int maxRetryCount;
    private UploadTokenApiImpl uploadApi;

    public UploadTokenManager(String merchantId, String userId, String baseUrl, TokenInfo tokenInfo) {
        super(userId);
        this.merchantId = merchantId;
        this.tokenInfo = tokenInfo;
        this.baseUrl = baseUrl;
        retryHandler = new UploadTokenHandler(this);
        maxRetryCount = DEFAULT_MAX_RETRY_COUNT;
    }

    /**
     * retryCount is not reset here, only in release().
     */
    public void uploadTokenInfo(ResponseCallback<ResponseEntity> cb) {
        PipoLogger.i("{PipoPay}", "UploadTokenManager: start upload token");
        this.callback = cb;
        startUpload();
    }

    /**
     * Clears the callback first, then cancels the request and queued retries, and resets the
     * counter.
     */
    public void release() {
        this.callback = null;
        if (this.uploadApi != null) {
            this.uploadApi.cancel();
            this.uploadApi = null;
        }
        retryHandler.removeCallbacksAndMessages(null);
        retryCount = 0;
    }

    private void startUpload() {

        // Cancels the previous request so only one upload is in flight.
        if (this.uploadApi != null) {
            this.uploadApi.cancel();
        }

        PipoLogger.i("{PipoPay}", "UploadTokenManager: begin upload token, retry count:" + retryCount);

        // Called on every attempt, including retries, before the account check.
        onBeforeUpload();

        retryHandler.removeMessages(UploadTokenHandler.MSG_RETRY);

        // A failed account check ends the upload at once. It does not go through handleFailure, so
        // no retry and no restore-order notice follow.
        PayResult2 accountDetectResult = accountIsEffective();
        if (!accountDetectResult.isSuccess()) {
            if (callback != null) {
                callback.onFailed(accountDetectResult);
            }
            return;
        }

        uploadApi = new UploadTokenApiImpl(merchantId, tokenInfo, baseUrl, apiListener);
        uploadApi.execute();
    }

    ResponseCallback<ResponseEntity> apiListener = new ResponseCallback<ResponseEntity>() {
        @Override
        public void onSuccess(ResponseEntity entity) {
            // The restore-order service is keyed by tokenInfo's order id, not by the merchantId
            // field.
            String orderId = tokenInfo.getOrderId();
            PipoSupport.getSupport().getRestoreOrderService().onSuccessFinishedTokenUpload(orderId);
            // The success hook runs before the caller's callback, and it runs even when the
            // callback has been cleared.
            onUploadSucceeded();
            ResponseCallback<ResponseEntity> cb = callback;
            if (cb != null) {
                cb.onSuccess(entity);
            }
        }

        @Override
        public void onFailed(PayResult2 result) {
            // Every failed attempt runs the hook, including ones that will be retried.
            onUploadFailed(result);
            handleFailure(result);
        }
    };

    /**
     * Empty hooks for subclasses. They run on whatever thread delivers the reply or retry.
     */
    protected void onBeforeUpload() {

    }

    protected void onUploadFailed(PayResult2 result) {

    }

    protected void onUploadSucceeded() {

    }

    /**
     * Example: at retryCount 8, the failure goes to the restore service and the caller. At 2, the
     * count becomes 3 and the retry waits 3 seconds.
     */
    private void handleFailure(PayResult2 result) {
        ResponseCallback<ResponseEntity> cb = callback;

        if (retryCount >= maxRetryCount) {
            PipoLogger.e("{PipoPay}", "UploadTokenManager: upload token retry count is to maxRetryCount.");
            String orderId = tokenInfo.getOrderId();
            PipoSupport.getSupport().getRestoreOrderService().onFailedFinishedTokenUpload(orderId);
            if (cb != null) {
                cb.onFailed(result);
            }
            return;
        }

        long delay = computeRetryDelay(++retryCount);
        PipoLogger.i("{PipoPay}", "UploadTokenManager: prepare delay " + delay + "s retry upload token.");
        retryHandler.sendEmptyMessageDelayed(UploadTokenHandler.MSG_RETRY, delay * 1000);

    }

    /**
     * Same clamp as in the order query: the delay stays between 1 and 5 seconds.
     */
    private long computeRetryDelay(int currentRetryNumber) {

        long delay = Math.max(currentRetryNumber, 1); // start with 1s instead of 0
        delay = Math.min(delay, 5); // limit to 5s

        return delay;
    }

    private static class UploadTokenHandler extends Handler {
        private static final int MSG_RETRY = 1;
        private UploadTokenManager uploadManager;

        public UploadTokenHandler(UploadTokenManager uploadManager) {
            super(Looper.getMainLooper());
            this.uploadManager = uploadManager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RETRY: {
                    // Retries run on the main looper, and startUpload re-checks the account each
                    // time.
                    uploadManager.startUpload();
                    break;
                }
            }
        }
    }

    @Override
    String getActionName() {
        return "Upload token";
    }

    @Override
    int getErrorCode() {
        // Error code reported when the account check fails for an upload.
        return 205;
    }
}
