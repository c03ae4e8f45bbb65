package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The answer of queryGoods: gsdkError (code 0 on success) and the goods found.
 */
public class RocketGoods {
    public GSDKError gsdkError;
    private GoodsList rocketGoods;

    public boolean isSuccess() {
        return gsdkError != null && gsdkError.isSuccess();
    }

    public GoodsList getRocketGoods() {
        return rocketGoods;
    }
}
