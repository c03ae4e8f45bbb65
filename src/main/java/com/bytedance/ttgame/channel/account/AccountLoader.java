/*
 * Keeps the game's record of its most recent login and ends sessions. Both public static readers
 * share readLatest, which scans the account history on a background executor, picks the record
 * with the latest loginTime, stores it in LatestLoginInfoManager2 and, if asked, hands it to a
 * callback. logout expires the game server's token whenever a user is logged in. It then either
 * forgets a guest or absent user at once, or first asks the passport API to log out and forgets
 * the user only on success. Every logout path ends in forgetUser or failed.
 */
package com.bytedance.ttgame.channel.account;

import android.content.Context;

import com.bytedance.sdk.account.api.call.BaseApiResult;
import com.bytedance.sdk.account.api.call.a_2;
import com.bytedance.sdk.account.impl.AccountApiImpl;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.utils.LoginLogger;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gsdk.impl.account.toutiao.LatestLoginInfoManager2;
import gsdk.impl.account.toutiao.LogoutHelper;
import gsdk.impl.account.toutiao.ToutiaoAccountManager;

/**
 * The account facade's own work on the SDK's accounts: the last logged-in user kept for the game,
 * and logout.
 */
public class AccountLoader {
    private static final String TAG = "AccountLoader";
    /**
     * Matches the guest test in getUserInfo: a user of this type has no passport session to end.
     */
    private static final int USER_TYPE_GUEST = 1;

    /** Reads the last logged-in user from the account history, off the main thread, and keeps it. */
    public static void updateLatestUserInfo() {
        // Only the stored copy is refreshed; no callback is told.
        readLatest(null);
    }

    public static void getLatestUserInfo(ILoginInfoCallback callback) {
        readLatest(callback);
    }

    private static void readLatest(ILoginInfoCallback callback) {
        // Runs on the executor that getExecutor(3) returns, so the callback is called on that
        // executor's thread, not the caller's.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3).execute(() -> {
            LatestUserInfo info = new LatestUserInfo();
            try {
                List<UserInfoData> users = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().getHistoryAccountByThread();
                UserInfoData latest = null;
                // Only a strictly later loginTime replaces the pick, so among equal times the
                // earlier record in the list wins: times 100, 300, 300 pick the second record. An
                // empty list leaves info a new LatestUserInfo with nothing copied in.
                for (UserInfoData user : users) {
                    if (latest == null || user.loginTime > latest.loginTime) {
                        latest = user;
                    }
                }
                if (latest != null) {
                    info.userId = latest.userId;
                    info.userType = latest.userType;
                    info.nickname = latest.nickname;
                    info.avatarUrl = latest.avatarUrl;
                    info.loginTime = latest.loginTime;
                }
            } catch (RuntimeException e) {
                LoginLogger.e(TAG, "reading the account history failed: " + e);
                // The user kept from an earlier read stays, and is the answer.
                LatestUserInfo kept = LatestLoginInfoManager2.getLatestUserInfo();
                if (kept != null) {
                    info = kept;
                }
            }
            // Stored even when the history was empty, so in that case an empty record replaces the
            // kept one.
            LatestLoginInfoManager2.setLatestUserInfo(info);
            if (callback != null) {
                callback.onLatestUserInfo(info);
            }
        });
    }

    /**
     * Ends the game server's token and the passport session of the user logged in now (a guest has
     * no session) and forgets the user; the game's params (channel_id) go with the passport request.
     */
    public void logout(Context context, Map<String, Object> params, IAccountCallback<UserInfoResult> callback) {
        ITTAccountService account = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        if (account == null) {
            failed(callback, new GSDKError(Rocket.ERROR_NO_SERVICE, ITTAccountService.class.getSimpleName() + " is not available"));
            return;
        }
        TTUserInfo user = account.getUserInfo();
        if (user != null) {
            // Done before the user type is checked, so a guest's token is expired too; its outcome
            // is not checked before the passport call.
            LogoutHelper.INSTANCE.logout(null); // the game server's token expires
        }
        // No user, or a guest, needs no network call: the local state is cleared and success is
        // reported.
        if (user == null || user.getUserType() == USER_TYPE_GUEST) {
            forgetUser(callback);
            return;
        }
        Map<String, String> extra = new HashMap<>();
        // Every value becomes text through String.valueOf, so 42 becomes "42" and a null value
        // becomes the text "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            extra.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        AccountApiImpl.createBDAccountApi(appContext).logout("user_logout", extra, new a_2() {
            @Override
            public void onResponse(BaseApiResult result) {
                // Only a non-null, successful result clears the user. A failure keeps the local
                // login and reports the server's code and message, or -105999 when there is no
                // result.
                if (result != null && result.success) {
                    forgetUser(callback);
                } else {
                    failed(callback, result == null ? new GSDKError(-105999, "logout failed")
                            : new GSDKError(result.error, result.errorMsg));
                }
            }
        });
    }

    private static void forgetUser(IAccountCallback<UserInfoResult> callback) {
        // Clears, in this order, the current user, the config's user data, the log's custom
        // headers and the login flag, and only then reports success.
        ToutiaoAccountManager.getInstance().setCurrentUserInfo(null);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        LatestLoginInfoManager2.setGsdkAccountIsLogin(false);
        if (callback != null) {
            UserInfoResult result = new UserInfoResult();
            // Success is marked by an error object with code 0, not by a null error.
            result.gsdkError = new GSDKError(0, "success");
            callback.onSuccess(result);
        }
    }

    private static void failed(IAccountCallback<UserInfoResult> callback, GSDKError error) {
        // Logged even when there is no callback to tell.
        LoginLogger.e(TAG, "logout failed: " + error);
        if (callback != null) {
            UserInfoResult result = new UserInfoResult();
            result.gsdkError = error;
            callback.onFailed(result);
        }
    }
}
