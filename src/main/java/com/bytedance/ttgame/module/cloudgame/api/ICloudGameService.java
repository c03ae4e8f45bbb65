package com.bytedance.ttgame.module.cloudgame.api;

import android.app.Activity;

import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import org.json.JSONObject;

/**
 * The cloud runtime, when the game runs in one. Optional: no build of this game registers it, so
 * the account module's cloud game service answers that it is absent.
 */
public interface ICloudGameService {
    boolean isCloudRuntime();

    void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> cb);

    void cloudGamePay(Activity activity, JSONObject payParams, IInnerPayListener listener);
}
