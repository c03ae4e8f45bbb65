/*
 * Uploads a purchase token to the server for checking and reports the parsed reply to the callback
 * given at construction. tokenInfo.isSubscription() chooses the method name, the endpoint and
 * whether MerchantID is added to the JSON body. execute() validates the token and builds the form,
 * then postUploadToken logs every parameter and either fails at once when the static simulation
 * flag is set or starts the monitor and posts. Each network outcome ends the monitor and goes to
 * the callback, unless cancel() has cleared it.
 */
package com.bytedance.android.pipopay.impl.net.api;

import com.bytedance.android.pipopay.api.HttpCallback;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.model.TokenInfo;
import com.bytedance.android.pipopay.impl.monitor.ApiMonitor;
import com.bytedance.android.pipopay.impl.net.HttpClient;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;
import com.bytedance.android.pipopay.impl.util.JsonUtil;
import com.bytedance.android.pipopay.impl.util.PipoLogger;
import com.bytedance.android.pipopay.impl.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTokenApiImpl implements PipoApiRequest {
    private String merchantId;
    private TokenInfo tokenInfo;
    private ResponseCallback<ResponseEntity> uploadTokenCallback;
    private String baseUrl;
    /***
     * 模拟上传Token失败的Flag，为true时不上传Token，直接回调失败
     */
    public static boolean needSimulateError = false;
    /**
     * 性能监控
     */
    private ApiMonitor apiMonitor;

    public UploadTokenApiImpl(String merchantId, TokenInfo tokenInfo, String baseUrl, ResponseCallback<ResponseEntity> callback) {
        this.merchantId = merchantId;
        this.tokenInfo = tokenInfo;
        this.uploadTokenCallback = callback;
        this.baseUrl = baseUrl;
        // A null tokenInfo still builds an instance, with null order and product ids on the
        // monitor; execute() then fails at once.
        apiMonitor = new ApiMonitor("upload_token", tokenInfo == null ? null : tokenInfo.getOrderId(), tokenInfo == null ? null : tokenInfo.getProductId());
    }
    @Override
    public void execute() {
        // Fails with 205 and 2051 before any monitoring or network work, so no monitor event is
        // recorded.
        if (tokenInfo == null) {
            if (uploadTokenCallback != null) {
                uploadTokenCallback.onFailed(new PayResult2(205, 2051, "upload token failed because tokeninfo is empty."));
            }
            return;
        }
        JSONObject jsonObject = null;
        try {
            // If toJson throws, jsonObject stays null and biz_content is left out below; if only
            // the MerchantID put throws, the JSON without it is still sent.
            jsonObject = tokenInfo.toJson();
            if (tokenInfo.isSubscription()){
                jsonObject.put("MerchantID", merchantId);
            }
        } catch (JSONException exception) {
            PipoLogger.i("{PipoPay}", "UploadTokenApiImpl: mTokenInfo.toJsonString error:" + exception.getLocalizedMessage());
        }
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", TimeUtil.getCurrentTimes());
        params.put("merchant_id", merchantId);
        // The method name and the URL chosen later both follow the same subscription flag, so the
        // two always match.
        params.put("method", tokenInfo.isSubscription()?"pipo.subscription.uploadToken":"pipo.receipt.check");
        if (jsonObject != null) {
            params.put("biz_content", jsonObject.toString());
        }
        postUploadToken(params, tokenInfo.isSubscription());

    }

    private void postUploadToken(Map<String, String> params, boolean isSubscription) {
        StringBuilder paramsInfo = new StringBuilder();
        paramsInfo.append("UploadTokenApiImpl: upload token param is:");
        // Logs each parameter, including the whole biz_content, on its own line.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsInfo.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
        }
        PipoLogger.i("{PipoPay}", paramsInfo.toString());
        String url = isSubscription? PipoApiRequest.getSubscriptionUploadTokenUrl(baseUrl):PipoApiRequest.getUploadTokenUrl(baseUrl);
        // Checked before beginApiMonitor, so a simulated failure records nothing on the monitor
        // and carries only a message, with no code set here.
        if (needSimulateError) {
            ResponseCallback<ResponseEntity> callback = uploadTokenCallback;
            if (callback != null) {
                callback.onFailed(new PayResult2().withMessage("simulate up token error,return without any operation "));
            }
            return;
        }
        apiMonitor.beginApiMonitor();
        HttpClient.post(url, params, new HttpCallback() {
            @Override
            public void onResponse(String responseString) {
                ResponseEntity responseEntity;
                try {
                    // Any parse Throwable becomes a 205/2021 failure, and the return stops the
                    // success check from running on an unassigned entity.
                    responseEntity = JsonUtil.deserialize(responseString, ResponseEntity.class);
                } catch (Throwable ex) {
                    String message = "UploadTokenApiImpl: upload token service response failed, message is: " + ex.getLocalizedMessage();
                    PipoLogger.e("{PipoPay}", message);
                    notifyFailure(new PayResult2(205, 2021, message));
                    return;
                }

                if (responseEntity == null || !responseEntity.isSuccess()) {
                    String message = "UploadTokenApiImpl: upload token service response failed, message is: " + (responseEntity == null ? "" : responseEntity.message);
                    PipoLogger.e("{PipoPay}", message);
                    notifyFailure(new PayResult2(205, 2021, message));
                } else {
                    PipoLogger.i("{PipoPay}", "UploadTokenApiImpl: upload token service response success.");
                    // Closed as a success before the callback runs, matching the failure path,
                    // which ends the monitor first.
                    apiMonitor.endApiMonitor(true, null);
                    if (uploadTokenCallback != null) {
                        uploadTokenCallback.onSuccess(responseEntity);
                    }

                }
            }

            @Override
            public void onFailed(PayResult2 pipoResult) {
                // Transport failures get code 205 forced onto them; a null result is replaced by a
                // new one carrying that code.
                if (pipoResult == null) {
                    pipoResult = new PayResult2().withErrorCode(205).withMessage("network error but pipoResult is null");
                } else {
                    pipoResult.setCode(205);
                }
                notifyFailure(pipoResult);
            }

            private void notifyFailure(PayResult2 pipoResult) {
                apiMonitor.endApiMonitor(false, pipoResult);
                // Copied into a local so a concurrent cancel() cannot null it between the check
                // and the call.
                ResponseCallback<ResponseEntity> callback = UploadTokenApiImpl.this.uploadTokenCallback;
                if (callback != null) {
                    callback.onFailed(pipoResult);
                }
            }
        });
    }

    @Override
    public void cancel() {
        this.uploadTokenCallback = null;
    }
}
