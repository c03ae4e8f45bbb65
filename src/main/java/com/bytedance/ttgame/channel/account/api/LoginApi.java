package com.bytedance.ttgame.channel.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

/** The game server's account endpoints that the facade calls itself. */
public interface LoginApi {
    @GET("/gsdk/account/sdk_open_id")
    Call<QuerySdkOpenIdResponse> querySdkOpenIdByUserId(@AddCommonParam boolean addCommonParams, @Query("access_token") String accessToken, @Query("user_id") long userId);

    /** A login with a game token: the token's user, or the server's refusal. */
    @FormUrlEncoded
    @POST("/gsdk/account/login")
    Call<UserInfoResponse> loginWithToken(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);
}
