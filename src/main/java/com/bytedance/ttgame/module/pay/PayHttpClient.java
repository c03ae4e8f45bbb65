/*
 * Adapts the payment library's HttpClient interface to the app's shared Retrofit service. Each get
 * or post builds a new Retrofit rooted at the scheme and host of the request URL, sends the full
 * URL through the one-off PayApi interface, and queues the call. The outcome becomes either the
 * response body string or a PayResult2 failure carrying codes and a message. A null HttpCallback
 * still sends the request but drops its outcome.
 */
package com.bytedance.ttgame.module.pay;

import android.net.Uri;

import com.bytedance.android.pipopay.api.HttpCallback;
import com.bytedance.android.pipopay.api.HttpClient;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;

import java.util.Map;

public class PayHttpClient implements HttpClient {

    @Override
    public void get(String url, final HttpCallback callback) {
        // A Retrofit is made per request from buildBaseUrl, so calls to different hosts need no
        // shared base; the @Url argument then carries the full URL with path and query.
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(buildBaseUrl(url))
                .create(PayApi.class)
                .get(url)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final SsResponse<String> response) {
                        // With no callback nobody reads the result, so no PayResult2 is built.
                        if (callback == null) {
                            return;
                        }
                        // Success needs both a 2xx status and a non-null body; a 200 with a null
                        // body still goes to onFailed.
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onResponse(response.body());
                        } else {
                            // The HTTP status fills both codes, so a 404 gives error code 404 and
                            // detail code 404 with the fixed message "response fail".
                            PayResult2 result = new PayResult2()
                                    .withErrorCode(response.code())
                                    .withDetailErrorCode(response.code())
                                    .withMessage("response fail");
                            callback.onFailed(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (callback == null) {
                            return;
                        }
                        // A transport failure has no status, so both codes are -1 and the message
                        // comes from the throwable, which may be null.
                        PayResult2 result = new PayResult2()
                                .withErrorCode(-1)
                                .withDetailErrorCode(-1)
                                .withMessage(t.getLocalizedMessage());
                        callback.onFailed(result);
                    }
                });
    }

    /**
     * Same flow as get, but params go as a form-encoded body; a 503 reply, for example, ends in
     * onFailed with codes 503 and 503.
     */
    @Override
    public void post(String url, Map<String, String> params, final HttpCallback callback) {
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(buildBaseUrl(url))
                .create(PayApi.class)
                .post(url, params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, SsResponse<String> response) {
                        if (callback == null) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onResponse(response.body());
                        } else {
                            PayResult2 result = new PayResult2()
                                    .withErrorCode(response.code())
                                    .withDetailErrorCode(response.code())
                                    .withMessage("response fail");
                            callback.onFailed(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (callback == null) {
                            return;
                        }
                        PayResult2 result = new PayResult2()
                                .withErrorCode(-1)
                                .withDetailErrorCode(-1)
                                .withMessage(t.getLocalizedMessage());
                        callback.onFailed(result);
                    }
                });
    }

    private String buildBaseUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost();
    }

    interface PayApi {
        @GET
        Call<String> get(@Url String url);

        @FormUrlEncoded
        @POST
        Call<String> post(@Url String url, @FieldMap Map<String, String> params);
    }
}
