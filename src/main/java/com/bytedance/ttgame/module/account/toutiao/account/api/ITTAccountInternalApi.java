package com.bytedance.ttgame.module.account.toutiao.account.api;

import android.content.Context;

/**
 * The account module's internal entry: the current user and the helpers the module sets up.
 */
public interface ITTAccountInternalApi {
    void setTTUserInfo(TTUserInfo ttUserInfo);

    TTUserInfo getTTUserInfo();

    void initSpManager(Context context);

    void initAuthService(Context context);

    void initPlatformDebug(Context context);
}
