package com.bytedance.ttgame.module.account.toutiao.account.api;

import android.app.Activity;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

/**
 * Hears every login outcome the account service receives.
 */
public interface ILoginStatusListener {
    void onLogin(Activity activity, TTUserInfoResult result);
}
