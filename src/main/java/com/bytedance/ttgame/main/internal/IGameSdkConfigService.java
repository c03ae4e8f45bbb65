package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The SDK's versions and its login state shared by the modules.
 */
public interface IGameSdkConfigService extends IModuleApi {

    void init(Context context);

    String getSdkVersion();

    String getGlobalSdkVersion();

    String getGmPatchVersion();

    void setGMPatchVersion(String version);

    void setBoeHeader(String header);

    /** A fresh id for the login flow that starts now. */
    void setLoginId();

    String getLoginId();

    void setUiFlag(int flag);

    int getUiFlag();

    void setLoginWay(String loginWay);

    String getLoginWay();

    void setLoginType(String loginType);

    String getLoginType();

    boolean isLogining();

    void setIsLogining(boolean logining);

    void setsUserId(long userId);

    void setTtToken(String token);

    String getTtToken();

    /** The SDK open id of the user logged in now; empty when nobody is. */
    String getUniqueId();

    /** The SDK open id of the last user logged in. */
    String getsUniqueIdLast();

    void setAwemeName(String name);

    String getAwemeName();

    void setUserCreateTime(String time);

    void setAuthPassportLoginResDuration(long endTime);

    /** Forgets the logged-in user. */
    void resetUserInfo();
}
