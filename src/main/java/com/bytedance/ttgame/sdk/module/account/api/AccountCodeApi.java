/*
 * Declares eight form-encoded POSTs in two parallel families, account codes and succession codes,
 * each with create, query, change and login. Every call returns a Call and takes the
 * common-parameter flag and a field map. Create, query and change answer with the family's own
 * response type, while both logins answer with UserInfoResponse, the same body the other account
 * logins return.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

import gsdk.impl.account.toutiao.AccountCodeResponse;
import gsdk.impl.account.toutiao.SuccessionCodeResponse;

/**
 * The game account server's account codes and succession codes: create one (with its password)
 * for the user, query it, change its password, and log in with a code and password.
 */
public interface AccountCodeApi {
    @FormUrlEncoded
    @POST("/gsdk/account/account_code/create")
    Call<AccountCodeResponse> createAccountCode(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/account_code/query")
    Call<AccountCodeResponse> queryAccountCode(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/account_code/modify")
    Call<AccountCodeResponse> modifyAccountCode(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/account_code/login")
    Call<UserInfoResponse> LoginAccountCode(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/succession_code/create")
    Call<SuccessionCodeResponse> createSuccessionCode(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/succession_code/query")
    Call<SuccessionCodeResponse> querySuccessionCode(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    /**
     * The succession family's path says change where the account-code family says modify.
     */
    @FormUrlEncoded
    @POST("/gsdk/account/succession_code/change")
    Call<SuccessionCodeResponse> changeSuccessionCode(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gsdk/account/succession_code/login")
    Call<UserInfoResponse> loginSuccessionCode(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);
}
