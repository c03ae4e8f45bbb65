/*
 * Declares three form-encoded POSTs: the two logins return LiveData of ApiResponse for
 * network-bound resources, and the guest release returns a plain Call. The boolean says whether
 * the client adds its common parameters, and the field map becomes the form body.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

/**
 * The game account server: logins (by passport token, platform or stored account) and the guest
 * release.
 */
public interface AccountApi {
    /**
     * LoginActivity's guest login calls this with user_type 1, login_id and ui_flag.
     */
    @FormUrlEncoded
    @POST("/gsdk/account/login")
    LiveData<ApiResponse<UserInfoResponse>> login(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/login_cn")
    LiveData<ApiResponse<UserInfoResponse>> loginCn(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/release_guest")
    Call<ReleaseGuestResult> releaseGuest(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, String> fields);
}
