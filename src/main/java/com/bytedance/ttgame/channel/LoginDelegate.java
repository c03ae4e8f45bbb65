package com.bytedance.ttgame.channel;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channelapi.IChannelAccount;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IPanelCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The account facade's bridge to the SDK's own account system: each call goes to the registered
 * ITTAccountService, and its results come back as the game's UserInfoResult.
 */
public class LoginDelegate {
    private final IChannelAccount channelAccount;

    public LoginDelegate(IChannelAccount channelAccount) {
        this.channelAccount = channelAccount;
    }

    private static ITTAccountService account() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class);
    }

    public void login(Activity context, IAccountCallback<UserInfoResult> callback, IPanelCallback panelCallback) {
        account().openLoginPanel(context, forward(callback));
    }

    public boolean isLogin() {
        return account().isLogin();
    }

    public void switchLogin(Activity context, ISwitchCallback<UserInfoResult> callback, IPanelCallback panelCallback) {
        account().openSwitchAccountPanel(context, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                if (callback != null) callback.onSuccess(convert(result));
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                if (callback != null) callback.onFailed(convert(result));
            }
        });
    }

    public void loginWithoutUI(Activity context, int loginType, IAccountCallback<UserInfoResult> callback) {
        account().loginWithoutUI(context, loginType, forward(callback));
    }

    public void createVisitor(Activity context, IAccountCallback<UserInfoResult> callback) {
        account().createVisitor(context, forward(callback));
    }

    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        account().getHistoryAccounts(callback);
    }

    /** Finds the history account with this user id and deletes it; an unknown id fails. */
    public void deleteHistoryAccount(long userId, ICallback<Boolean> callback) {
        withHistoryUser(userId, user -> {
            if (user == null) {
                callback.onFailed(false);
            } else {
                account().deleteHistoryAccount(user, callback);
            }
        });
    }

    /** Finds the history account with this user id and switches to it; an unknown id fails. */
    public void switchAccount(long userId, IAccountCallback<UserInfoResult> callback) {
        withHistoryUser(userId, user -> {
            if (user == null) {
                UserInfoResult result = new UserInfoResult();
                result.gsdkError = new GSDKError(-109801, "no such history user");
                callback.onFailed(result);
            } else {
                account().switchAccountWithoutUI(user, forward(callback));
            }
        });
    }

    public boolean isAutoLogin() {
        return account().isAutoLogin();
    }

    public void autoLoginWithoutUI(IAccountCallback<UserInfoResult> callback) {
        account().autoLoginWithoutUI(forward(callback));
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        account().lastAccountLogin(forward(callback));
    }

    private interface UserFound {
        void found(UserInfoData user);
    }

    private static void withHistoryUser(long userId, UserFound next) {
        account().getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> users) {
                UserInfoData match = null;
                if (users != null) {
                    for (UserInfoData user : users) {
                        if (user.userId == userId) {
                            match = user;
                            break;
                        }
                    }
                }
                next.found(match);
            }

            @Override
            public void onFailed(List<UserInfoData> users) {
                next.found(null);
            }
        });
    }

    private static ICallback<TTUserInfoResult> forward(IAccountCallback<UserInfoResult> callback) {
        return new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                if (callback != null) callback.onSuccess(convert(result));
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                if (callback != null) callback.onFailed(convert(result));
            }
        };
    }

    static UserInfoResult convert(TTUserInfoResult ttResult) {
        UserInfoResult result = new UserInfoResult();
        if (ttResult == null) {
            return result;
        }
        result.gsdkError = ttResult.gsdkError;
        if (ttResult.data != null) {
            result.data = getUserInfo(ttResult.data);
        }
        return result;
    }

    /** The game's view of a signed-in user, with the third-party accounts bound to it. */
    static UserInfo getUserInfo(TTUserInfo tt) {
        ExtraData extra = new ExtraData();
        extra.setUserId(tt.getUserId());
        extra.setNickname(tt.getNickname());
        extra.setAvatarUrl(tt.getAvatarUrl());
        extra.setToken(tt.getToken());
        extra.setBound(tt.isBound());
        extra.setLoginTime(tt.getLoginTime());
        extra.setHasPwd(tt.isHasPwd());
        extra.setVerified(tt.isVerified());
        extra.setUserType(tt.getUserType());
        List<ExtraBindData> binds = new ArrayList<>();
        for (TTUserInfo.ConnectInfo info : tt.getConnect_infos()) {
            ExtraBindData bind = new ExtraBindData();
            bind.user_type = info.user_type;
            bind.userId = String.valueOf(info.userId);
            bind.nickname = info.nickname;
            bind.avatar_url = info.avatar_url;
            binds.add(bind);
        }
        extra.setI18nBindData(binds);
        UserInfo userInfo = new UserInfo();
        userInfo.setToken(tt.getToken());
        userInfo.setExtraData(extra);
        return userInfo;
    }
}
