/*
 * Stores and reads back a text limit for the logged-in user on the game server at GSDK_SERVER_URL.
 * set posts the fields as a form, and get sends the same fields as a query. Each request carries
 * the user id and token from IGameSdkConfigService plus the country and server id, and the v2
 * calls are the v1 calls with an empty server id. One retrofit callback handles every answer: a
 * missing body or a transport failure becomes NETWORK_ERROR, a nonzero body code is passed on, and
 * success gives the content string.
 */
package com.bytedance.ttgame.channel.minors;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The limits a minor's guardian sets for the logged-in user, kept by the game server per country
 * and server (v1) or per country (v2, no server).
 */
public final class MinorsLimitImpl {
    /**
     * Reported both for a failed transport and for a response without a parsed body, so callers
     * can't tell the two apart by code.
     */
    static final int NETWORK_ERROR = -103001;

    /**
     * Both endpoints get the network layer's common parameters through the true passed as
     * addCommonParams.
     */
    interface MinorsApi {
        @FormUrlEncoded
        @POST("/gsdk/account/minors/set")
        Call<MinorsResponse> set(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

        @GET("/gsdk/account/minors/get")
        Call<MinorsResponse> get(@AddCommonParam boolean addCommonParams, @QueryMap Map<String, Object> query);
    }

    /**
     * Only data.content is read; code and message come from BaseResponse.
     */
    static class MinorsResponse extends BaseResponse {
        @SerializedName("data")
        Data data;

        static class Data {
            @SerializedName("content")
            String content;
        }
    }

    private MinorsLimitImpl() {
    }

    public static void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback) {
        Map<String, Object> fields = params(country, serverId);
        // A null content is sent as the empty string rather than being left out.
        fields.put("content", content == null ? "" : content);
        api().set(true, fields).enqueue(answer(callback));
    }

    public static void getMinorLimit(String country, String serverId, IMinorsCallback callback) {
        api().get(true, params(country, serverId)).enqueue(answer(callback));
    }

    public static void setV2MinorLimit(String country, String content, IMinorsCallback callback) {
        // An empty server id is the only difference from v1. params also turns a null server id
        // into "", so v1 with null and v2 send the same request.
        setMinorLimit(country, "", content, callback);
    }

    public static void getV2MinorLimit(String country, IMinorsCallback callback) {
        getMinorLimit(country, "", callback);
    }

    /**
     * Builds a fresh Retrofit and API proxy on every call; nothing is cached between requests.
     */
    private static MinorsApi api() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(MinorsApi.class);
    }

    private static Map<String, Object> params(String country, String serverId) {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        Map<String, Object> params = new HashMap<>();
        // The user id and token are read when the request is built, so a request sent before login
        // carries whatever the config service returns at that time.
        params.put("user_id", config.getUniqueId());
        params.put("token", config.getTtToken());
        params.put("country", country == null ? "" : country);
        params.put("server_id", serverId == null ? "" : serverId);
        return params;
    }

    private static Callback<MinorsResponse> answer(IMinorsCallback callback) {
        return new Callback<MinorsResponse>() {
            @Override
            public void onResponse(Call<MinorsResponse> call, SsResponse<MinorsResponse> response) {
                // The body is read before the null-callback check, but with no callback the answer
                // is dropped.
                MinorsResponse body = response == null ? null : response.body();
                if (callback == null) {
                    return;
                }
                if (body == null) {
                    // The message names the HTTP status, e.g. "http 500" for a reply without a
                    // parseable body, or "http none" when no response object arrived.
                    callback.onFailed(new GSDKError(NETWORK_ERROR, "http " + (response == null ? "none" : response.code())));
                } else if (body.code != 0) {
                    callback.onFailed(new GSDKError(body.code, body.message));
                } else {
                    // A successful answer with no data or no content reports the empty string, so
                    // onSuccess never receives null.
                    callback.onSuccess(body.data == null || body.data.content == null ? "" : body.data.content);
                }
            }

            @Override
            public void onFailure(Call<MinorsResponse> call, Throwable t) {
                // String.valueOf(t) gives the throwable's class and message, or "null" for a null
                // throwable.
                if (callback != null) callback.onFailed(new GSDKError(NETWORK_ERROR, String.valueOf(t)));
            }
        };
    }
}
