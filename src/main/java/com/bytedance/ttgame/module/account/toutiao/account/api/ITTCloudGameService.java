package com.bytedance.ttgame.module.account.toutiao.account.api;

import android.app.Activity;

import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

/**
 * The account module's side of the cloud game: whether the game runs in a cloud runtime, and the
 * login and pay that go through it.
 */
public interface ITTCloudGameService {
    boolean isCloudRuntime();

    void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> cb);

    void cloudGamePay(Activity activity, OrderResponse orderResponse, RocketPayInfo rocketPayInfo, ITTCloudGamePayListener payListener);
}
