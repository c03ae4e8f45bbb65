/*
 * Most public methods here follow one shape: they ask account() for the registered
 * ITTAccountService, handing it a Consumer that wraps the missing-service error in the caller's
 * own result type and reports it as a failure. When the service is there, they call the matching
 * service method with an adapter built by to() or forward(). The adapter runs a converter on the
 * success value and the failure value alike, so the game gets a UserInfoResult,
 * SuccessionCodeResult and so on however the call ends. Methods that act on a history user by id
 * first read the history list through withHistoryUser and do their work inside its answer. Boolean
 * queries pass no failure consumer and answer false when the service is missing.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channelapi.IChannelAccount;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.SdkUserInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.IPanelCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The account facade's bridge to the SDK's own account system: each call goes to the registered
 * ITTAccountService, and its results come back as the game's result types. While no
 * ITTAccountService is registered, each call answers Rocket's missing-service error.
 */
public class LoginDelegate {
    private final IChannelAccount channelAccount;

    public LoginDelegate(IChannelAccount channelAccount) {
        this.channelAccount = channelAccount;
    }

    /**
     * The registered account service; when there is none, fail gets Rocket's missing-service
     * error and the result is null.
     */
    private static ITTAccountService account(Consumer<GSDKError> fail) {
        // Looked up on every call rather than held in a field, so each method sees whatever the
        // module manager answers at that moment.
        ITTAccountService account = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // A null fail means the caller has its own answer for a missing service, such as false or
        // doing nothing, so no error is built; either way the null service is returned and the
        // caller must check it.
        if (account == null && fail != null) {
            fail.accept(new GSDKError(Rocket.ERROR_NO_SERVICE, ITTAccountService.class.getSimpleName() + " is not available"));
        }
        return account;
    }

    public void login(Activity context, IAccountCallback<UserInfoResult> callback, IPanelCallback panelCallback) {
        // The same callback gets either the missing-service failure from userFailed or, through
        // forward, the login panel's converted outcome.
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.openLoginPanel(context, forward(callback));
    }

    public boolean isLogin() {
        ITTAccountService account = account(null);
        return account != null && account.isLogin();
    }

    public int bindUser(Activity context, IAccountCallback<UserInfoResult> callback, IPanelCallback panelCallback) {
        ITTAccountService account = account(userFailed(callback));
        // When the service is missing, userFailed has already failed the callback, and the same
        // Rocket.ERROR_NO_SERVICE code is also returned; otherwise the service's own int comes
        // back.
        return account == null ? Rocket.ERROR_NO_SERVICE : account.openUserCenter(context, forward(callback));
    }

    public void switchLogin(Activity context, ISwitchCallback<UserInfoResult> callback, IPanelCallback panelCallback) {
        // The missing-service error is wrapped by userResult, so the switch callback gets the same
        // UserInfoResult shape as the service's answers below.
        ITTAccountService account = account(error -> {
            if (callback != null) callback.onFailed(userResult(error));
        });
        if (account == null) {
            return;
        }
        // Both outcomes go through convert, as forward does, but are delivered to an
        // ISwitchCallback; a null callback drops them.
        account.openSwitchAccountPanel(context, new ICallback<TTUserInfoResult>() {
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
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.loginWithoutUI(context, loginType, forward(callback));
    }

    public void createVisitor(Activity context, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.createVisitor(context, forward(callback));
    }

    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        // Here the missing-service failure reaches onFailed with a null list, and the callback is
        // used without a null check, so it must be given. With the service present the callback
        // goes to it unchanged, since both sides use List<UserInfoData>.
        ITTAccountService account = account(error -> callback.onFailed(null));
        if (account != null) account.getHistoryAccounts(callback);
    }

    /** Finds the history account with this user id and deletes it; an unknown id fails. */
    public void deleteHistoryAccount(long userId, ICallback<Boolean> callback) {
        // The answer comes in withHistoryUser's callback. A null user stands for an unknown id, a
        // failed history read or a missing service alike, and all three fail with false.
        withHistoryUser(userId, user -> {
            if (user == null) {
                callback.onFailed(false);
            } else {
                // The service is fetched again at the time the history answers; withHistoryUser
                // passes a non-null user only after it has found the service.
                account(null).deleteHistoryAccount(user, callback);
            }
        });
    }

    /** Finds the history account with this user id and switches to it; an unknown id fails. */
    public void switchAccount(long userId, IAccountCallback<UserInfoResult> callback) {
        withHistoryUser(userId, user -> {
            if (user == null) {
                UserInfoResult result = new UserInfoResult();
                // Built here rather than by userResult because there is no service error to wrap;
                // -109801 is this method's own not-found code.
                result.gsdkError = new GSDKError(-109801, "no such history user");
                callback.onFailed(result);
            } else {
                // The found history record is passed on as it is, and forward converts the switch
                // outcome.
                account(null).switchAccountWithoutUI(user, forward(callback));
            }
        });
    }

    public boolean isAutoLogin() {
        ITTAccountService account = account(null);
        return account != null && account.isAutoLogin();
    }

    public void autoLoginWithoutUI(IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.autoLoginWithoutUI(forward(callback));
    }

    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        ITTAccountService account = account(failed(callback, LoginDelegate::peerResult));
        // Only the error survives: peerResult sets just gsdkError on a new
        // PeerNetworkUserInfoResult, and a null service result gives one whose error is null too.
        if (account != null) account.autoLoginWithPoorNetwork(to(callback, tt -> peerResult(tt == null ? null : tt.gsdkError)));
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.lastAccountLogin(forward(callback));
    }

    public void loginWithToken(Activity activity, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.loginWithToken(activity, forward(callback));
    }

    public void authBind(Activity context, int type, String extra, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.authBindWithoutUI(context, type, extra, forward(callback));
    }

    public void connectAccount(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.connectAccount(activity, type, forward(callback));
    }

    public void unBind(Activity context, int type, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.unBindWithoutUI(context, type, forward(callback));
    }

    public void forceRebindNoUI(Activity context, int type, int force, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.forceRebindWithoutUI(context, type, force, forward(callback));
    }

    public void createSuccessionCode(String password, IAccountCallback<SuccessionCodeResult> callback) {
        ITTAccountService account = account(failed(callback, LoginDelegate::successionResult));
        // successionOf copies only gsdkError from the service's TTSuccessionCodeResult into a new
        // SuccessionCodeResult; query and change below use the same converter.
        if (account != null) account.createSuccessionCode(password, to(callback, LoginDelegate::successionOf));
    }

    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account == null) {
            return;
        }
        // With a null info the service still gets an object, with its code and password left
        // unset.
        TTSuccessionCodeInfo ttInfo = new TTSuccessionCodeInfo();
        if (info != null) {
            ttInfo.successionCode = info.successionCode;
            ttInfo.password = info.password;
        }
        account.loginNoUIWithSuccessionCode(activity, ttInfo, forward(callback));
    }

    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        ITTAccountService account = account(failed(callback, LoginDelegate::successionResult));
        if (account != null) account.querySuccessionCode(to(callback, LoginDelegate::successionOf));
    }

    public void changeSuccessionCode(Activity activity, String code, IAccountCallback<SuccessionCodeResult> callback) {
        ITTAccountService account = account(failed(callback, LoginDelegate::successionResult));
        if (account != null) account.changeSuccessionCode(activity, code, to(callback, LoginDelegate::successionOf));
    }

    public void setupFacebookAutoEnabled(boolean enabled) {
        ITTAccountService account = account(null);
        if (account != null) account.setupFacebookAutoEnabled(enabled);
    }

    /** The account system of this build has no activation codes. */
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback) {
        // Fails at once with code -1 and no service lookup, so the answer is the same whether or
        // not the account service is registered.
        if (callback != null) callback.onFailed(userResult(new GSDKError(-1, "verifyActivationCodeWithoutUI is not supported")));
    }

    /** Where the activation code panel's answer goes: nowhere, as no such panel is in this build. */
    public ICallback<SdkUserInfo> getOpenActivateCodePanelCallback() {
        return null;
    }

    public boolean queryAgeGateStatus() {
        ITTAccountService account = account(null);
        return account != null && account.queryAgeGateStatus();
    }

    public void modifyAgeGateStatus(boolean status) {
        ITTAccountService account = account(null);
        if (account != null) account.modifyAgeGateStatus(status);
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        ITTAccountService account = account(error -> {
            // A missing service gives a failure carrying the error, with zero or false in every
            // other field, the same defaults that the service's own onFail gets below.
            if (callback != null) callback.onFailed(new AgeGateResult(error, 0L, 0, 0, false));
        });
        if (account == null) {
            return;
        }
        account.judgeAgeGate(new IAccountAgeGateCallback() {
            @Override
            public void onSuccess(long currentTimestamp, int windowType, int limitAge, boolean isInCoolingPeriod) {
                // A null error marks success, and the service's four values are copied unchanged.
                if (callback != null) callback.onSuccess(new AgeGateResult(null, currentTimestamp, windowType, limitAge, isInCoolingPeriod));
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                if (callback != null) callback.onFailed(new AgeGateResult(gsdkError, 0L, 0, 0, false));
            }
        });
    }

    /** Without the account service the age gate can't be passed. */
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        ITTAccountService account = account(error -> {
            // The missing-service error itself is dropped; the callback learns only false.
            if (callback != null) callback.onResult(false);
        });
        if (account != null) account.ageGate(activity, result -> {
            // The service's boolean goes through unchanged; this wrapper only guards against a
            // null callback.
            if (callback != null) callback.onResult(result);
        });
    }

    public void releaseGuest(ICallback<ReleaseResult> callback) {
        ITTAccountService account = account(failed(callback, LoginDelegate::releaseResult));
        // As with the other result converters, only the error of the ReleaseGuestResult is carried
        // into the new ReleaseResult.
        if (account != null) account.releaseGuest(to(callback, (ReleaseGuestResult r) -> releaseResult(r == null ? null : r.gsdkError)));
    }

    public void createAccountCode(String password, ICallback<AccountCodeResult> callback) {
        ITTAccountService account = account(failed(callback, LoginDelegate::accountCodeResult));
        // accountCodeOf keeps only the error, so create, query and password change all answer with
        // an AccountCodeResult whose gsdkError is the service's.
        if (account != null) account.createAccountCode(password, to(callback, LoginDelegate::accountCodeOf));
    }

    public void queryAccountCode(ICallback<AccountCodeResult> callback) {
        ITTAccountService account = account(failed(callback, LoginDelegate::accountCodeResult));
        if (account != null) account.queryAccountCode(to(callback, LoginDelegate::accountCodeOf));
    }

    public void modifyAccountPassword(Activity activity, String oldPassword, String newPassword, ICallback<AccountCodeResult> callback) {
        ITTAccountService account = account(failed(callback, LoginDelegate::accountCodeResult));
        if (account != null) account.modifyAccountPassword(activity, oldPassword, newPassword, to(callback, LoginDelegate::accountCodeOf));
    }

    public void accountCodeLogin(Activity activity, String accountCode, String password, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.accountCodeLogin(activity, accountCode, password, forward(callback));
    }

    public void emailLogin(Activity activity, String email, String password, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = account(userFailed(callback));
        if (account != null) account.emailLogin(activity, email, password, forward(callback));
    }

    public void emailSendCode(Activity activity, String email, int emailType, ICallback<GSDKError> callback) {
        // The result type is GSDKError itself, so the identity function passes the missing-service
        // error straight to onFailed, and the service gets the caller's callback with no adapter.
        ITTAccountService account = account(failed(callback, error -> error));
        if (account != null) account.emailSendCode(activity, email, emailType, callback);
    }

    public void emailRegisterAccount(Activity activity, String email, String code, String password, ICallback<GSDKError> callback) {
        ITTAccountService account = account(failed(callback, error -> error));
        if (account != null) account.emailRegisterAccount(activity, email, password, code, callback);
    }

    public void emailResetPassword(Activity activity, String email, String code, String password, ICallback<GSDKError> callback) {
        ITTAccountService account = account(failed(callback, error -> error));
        if (account != null) account.emailResetPassword(activity, email, password, code, callback);
    }

    private interface UserFound {
        /**
         * Called once, with the matching history record or with null when there is none.
         */
        void found(UserInfoData user);
    }

    /** Without the account service there is no history: not found. */
    private static void withHistoryUser(long userId, UserFound next) {
        // A null here means no service was found; next then runs at once, before this method
        // returns, and otherwise whenever the service answers.
        ITTAccountService account = account(null);
        if (account == null) {
            next.found(null);
            return;
        }
        account.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> users) {
                UserInfoData match = null;
                // A null list counts as no match. The first record with an equal userId wins: for
                // ids 5, 7, 7 and a search for 7, the second record is passed on.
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
                // A failed read is reported as not found, the same as an unknown id.
                next.found(null);
            }
        });
    }

    private static ICallback<TTUserInfoResult> forward(IAccountCallback<UserInfoResult> callback) {
        // The adapter used by nearly every method that returns a user: convert turns both outcomes
        // into a UserInfoResult.
        return to(callback, LoginDelegate::convert);
    }

    /**
     * Wraps a callback of the game's type as one of the service's type. convert runs on the
     * success value and the failure value alike, and only when callback is not null.
     */
    private static <T, R> ICallback<T> to(IAccountCallback<R> callback, Function<T, R> convert) {
        return new ICallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) callback.onSuccess(convert.apply(result));
            }

            @Override
            public void onFailed(T result) {
                if (callback != null) callback.onFailed(convert.apply(result));
            }
        };
    }

    /**
     * The same adapter for a plain ICallback, used for results the game takes through ICallback
     * rather than IAccountCallback.
     */
    private static <T, R> ICallback<T> to(ICallback<R> callback, Function<T, R> convert) {
        return new ICallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) callback.onSuccess(convert.apply(result));
            }

            @Override
            public void onFailed(T result) {
                if (callback != null) callback.onFailed(convert.apply(result));
            }
        };
    }

    private static Consumer<GSDKError> userFailed(IAccountCallback<UserInfoResult> callback) {
        // Builds the missing-service reporter for every method whose callback takes a
        // UserInfoResult.
        return failed(callback, LoginDelegate::userResult);
    }

    /**
     * Returns a reporter that wraps the error with result and fails the callback; with a null
     * callback it does nothing.
     */
    private static <R> Consumer<GSDKError> failed(IAccountCallback<R> callback, Function<GSDKError, R> result) {
        return error -> {
            if (callback != null) callback.onFailed(result.apply(error));
        };
    }

    private static <R> Consumer<GSDKError> failed(ICallback<R> callback, Function<GSDKError, R> result) {
        // The ICallback counterpart of the reporter above.
        return error -> {
            if (callback != null) callback.onFailed(result.apply(error));
        };
    }

    /**
     * Each of these result builders sets only gsdkError on a new result object; the account()
     * reporters and the converters share them.
     */
    private static UserInfoResult userResult(GSDKError error) {
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = error;
        return result;
    }

    private static PeerNetworkUserInfoResult peerResult(GSDKError error) {
        PeerNetworkUserInfoResult result = new PeerNetworkUserInfoResult();
        result.gsdkError = error;
        return result;
    }

    private static ReleaseResult releaseResult(GSDKError error) {
        ReleaseResult result = new ReleaseResult();
        result.gsdkError = error;
        return result;
    }

    private static SuccessionCodeResult successionResult(GSDKError error) {
        SuccessionCodeResult result = new SuccessionCodeResult();
        result.gsdkError = error;
        return result;
    }

    private static SuccessionCodeResult successionOf(TTSuccessionCodeResult tt) {
        // A null service result gives a SuccessionCodeResult whose error is null.
        return successionResult(tt == null ? null : tt.gsdkError);
    }

    private static AccountCodeResult accountCodeResult(GSDKError error) {
        AccountCodeResult result = new AccountCodeResult();
        result.gsdkError = error;
        return result;
    }

    private static AccountCodeResult accountCodeOf(TTAccountCodeResult tt) {
        return accountCodeResult(tt == null ? null : tt.gsdkError);
    }

    /**
     * A null service result gives an empty UserInfoResult, with neither error nor data set.
     * Otherwise the error is copied, and data is converted by getUserInfo only when present.
     */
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
        // tt must not be null, and its connect list is iterated directly, so that list must not be
        // null either; convert only calls this with non-null data.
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
        // A user type of 1 marks a guest, the same value as AccountLoader's USER_TYPE_GUEST.
        extra.setGuest(tt.getUserType() == 1);
        List<ExtraBindData> binds = new ArrayList<>();
        for (TTUserInfo.ConnectInfo info : tt.getConnect_infos()) {
            ExtraBindData bind = new ExtraBindData();
            bind.user_type = info.user_type;
            // The bound account's id is turned to text with String.valueOf, since ExtraBindData
            // keeps it as a String.
            bind.userId = String.valueOf(info.userId);
            bind.nickname = info.nickname;
            bind.avatar_url = info.avatar_url;
            binds.add(bind);
        }
        // One ExtraBindData per connect info, in the service's order.
        extra.setI18nBindData(binds);
        UserInfo userInfo = new UserInfo();
        // The token is set both here and in the extra data above.
        userInfo.setToken(tt.getToken());
        userInfo.setExtraData(extra);
        return userInfo;
    }
}
