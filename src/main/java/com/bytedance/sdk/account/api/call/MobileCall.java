package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.mobile.query.MobileQueryResult;

/**
 * 手机号相关接口返回实体对象
 */
public class MobileCall<T extends MobileQueryResult> extends BaseApiResult {

    public T mobileObj;

    public MobileCall(boolean success, int api, T queryResult) {
        super(success, api);

        mobileObj = queryResult;
        // queryResult must not be null, since its error fields are read here.
        error = queryResult.mError; //继承的父类属性
        errorMsg = queryResult.mErrorMsg; //继承的父类属性
    }
}
