package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.mobile.query.MobileQueryResult;

/**
 * 手机号相关接口返回实体对象
 */
public class MobileCall<T extends MobileQueryResult> extends BaseApiResult {

    public T mobileObj;

    public MobileCall(boolean success, int api, T o) {
        super(success, api);

        mobileObj = o;
        // o must not be null, since its error fields are read here.
        error = o.mError; //继承的父类属性
        errorMsg = o.mErrorMsg; //继承的父类属性
    }
}
