package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

/**
 * The game account server's mailbox association: a code sent to the address, then the address
 * bound to the user with that code.
 */
public interface AssociatedMailboxApi {
    @FormUrlEncoded
    @POST("/gsdk/account/email/send_code")
    LiveData<ApiResponse<UserInfoResponse>> sendEmailCode(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/email/bind")
    LiveData<ApiResponse<UserInfoResponse>> bindEmail(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, String> fields);
}
