package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

/**
 * The game account server's account management: binding a platform to the user (or moving it
 * from another user), unbinding one, and logging out with the token expired.
 */
public interface AccountManagementApi {
    @FormUrlEncoded
    @POST("/gsdk/account/bind")
    LiveData<ApiResponse<UserInfoResponse>> bindOrChangeBind(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/unbind")
    LiveData<ApiResponse<UserInfoResponse>> unBind(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/logout")
    Call<BaseResponse> logoutAndSetTokenExpired(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);
}
