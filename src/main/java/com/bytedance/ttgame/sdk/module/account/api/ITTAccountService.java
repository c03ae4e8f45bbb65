/*
 * Defines the login service contract: abstract methods every implementation must provide, and
 * default methods an implementation may leave out. The defaults come in two kinds: those taking an
 * ICallback answer at once through onFailed with a TTUserInfoResult whose error has code -1, and
 * those without a callback throw UnsupportedOperationException. Most abstract calls report through
 * a callback; isLogin, getUserInfo, openUserCenter, isAutoLogin, isFirstLogin and
 * queryAgeGateStatus return their answer directly.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.account.toutiao.account.api.*;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

/**
 * The account login service: panels, logins without UI, history, switch, bind and the account
 * codes. The calls only some builds carry answer their callback with a "not supported" error.
 */
public interface ITTAccountService {
    /**
     * The boot task calls this with the config parsed from the SDK config's "account" section, or
     * with an all-default config when that section is absent.
     */
    void init(TTAccountConfig accountConfig);

    void openLoginPanel(Context context, ICallback<TTUserInfoResult> openPanelCallback);

    boolean isLogin();

    TTUserInfo getUserInfo();

    void realNameVerify(Context context, int operationType, ICallback<TTUserInfoResult> callback);

    /**
     * The only panel opener here that returns an int as well as answering through its callback.
     */
    int openUserCenter(Context context, ICallback<TTUserInfoResult> callback);

    void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> openSwitchCallback);

    void registerLoginCallback(ILoginStatusListener callback);

    void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> openBindCallback);

    void loginWithoutUI(Activity activity, int type, ICallback<TTUserInfoResult> openPanelWithOutUICallback);

    void createVisitor(Activity activity, ICallback<TTUserInfoResult> openPanelWithOutUICallback);

    /**
     * History results are stored rows (UserInfoData), the same type deleteHistoryAccount and
     * switchAccountWithoutUI take back.
     */
    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);

    void deleteHistoryAccount(UserInfoData userInfo, ICallback<Boolean> callback);

    void switchAccountWithoutUI(UserInfoData userInfo, ICallback<TTUserInfoResult> callback);

    boolean isAutoLogin();

    void autoLoginWithoutUI(ICallback<TTUserInfoResult> callback);

    void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> callback);

    void authBindWithoutUI(Context context, int type, String extra, ICallback<TTUserInfoResult> callback);

    void unBindWithoutUI(Context context, int type, ICallback<TTUserInfoResult> callback);

    void createSuccessionCode(String password, ICallback<TTSuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo info, ICallback<TTUserInfoResult> callback);

    void forceRebindWithoutUI(Context context, int type, int rebindType, ICallback<TTUserInfoResult> callback);

    void querySuccessionCode(ICallback<TTSuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String code, ICallback<TTSuccessionCodeResult> callback);

    void loginWithToken(Activity activity, ICallback<TTUserInfoResult> callback);

    void lastAccountLogin(ICallback<TTUserInfoResult> callback);

    void connectAccount(Activity activity, int type, ICallback<TTUserInfoResult> callback);

    boolean isFirstLogin();

    void setupFacebookAutoEnabled(boolean enable);

    void hasOpenFriendChainPermission(int platformType, ICallback<ChainPermissionResponse> callback);

    void showFriendChainInfo(int platformType, boolean displayUI, ICallback<FriendChainInfoResponse> callback);

    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean ageGateStatus);

    void judgeAgeGate(IAccountAgeGateCallback ageGateCallback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    void releaseGuest(ICallback<ReleaseGuestResult> callback);

    void createAccountCode(String accountPassword, ICallback<TTAccountCodeResult> callback);

    void queryAccountCode(ICallback<TTAccountCodeResult> callback);

    void modifyAccountPassword(Activity activity, String originalPassword, String newPassword, ICallback<TTAccountCodeResult> callback);

    void accountCodeLogin(Activity activity, String accountCode, String password, ICallback<TTUserInfoResult> callback);

    void afterLogout(Context context);

    void emailLogin(Activity activity, String email, String password, ICallback<TTUserInfoResult> callback);

    /**
     * Unlike the logins, the email code, register and reset calls answer with a bare GSDKError
     * rather than a user result.
     */
    void emailSendCode(Activity activity, String email, int operationType, ICallback<GSDKError> callback);

    void emailRegisterAccount(Activity activity, String email, String password, String code, ICallback<GSDKError> callback);

    void emailResetPassword(Activity activity, String email, String password, String code, ICallback<GSDKError> callback);

    /**
     * Each callback default calls onFailed on the caller's thread before the method returns, so
     * the failure is delivered synchronously.
     */
    default void canSupportRealNameWithDouyin(Activity activity, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("canSupportRealNameWithDouyin"));
    }

    /**
     * Unlike the callback defaults, calling this without an override ends in
     * UnsupportedOperationException.
     */
    default void clearLocalAccount() {
        throw new UnsupportedOperationException("clearLocalAccount is not supported");
    }

    /**
     * Has no false fallback: without an override the query throws rather than reporting the type
     * as unbound.
     */
    default boolean hasBindLoginType(int loginType) {
        throw new UnsupportedOperationException("hasBindLoginType is not supported");
    }

    default void initOnHomeActivity(Activity activity) {
        throw new UnsupportedOperationException("initOnHomeActivity is not supported");
    }

    default void isVerify(ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("isVerify"));
    }

    default void loginDouyin(Activity activity, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("loginDouyin"));
    }

    default void loginPhoneWithCode(Activity activity, String phone, String code, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("loginPhoneWithCode"));
    }

    default void loginPhoneWithPassword(Activity activity, String phone, String password, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("loginPhoneWithPassword"));
    }

    default void loginToutiao(Activity activity, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("loginToutiao"));
    }

    default void loginVistor(Activity activity, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("loginVistor"));
    }

    default void loginWithAuthCode(Activity activity, int loginType, String authCode, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("loginWithAuthCode"));
    }

    /**
     * Although a logout yields no user, its failure still comes back as a TTUserInfoResult.
     */
    default void logoutAndSetTokenExpired(ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("logoutAndSetTokenExpired"));
    }

    default void openAccountManagementPanel(Context context, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("openAccountManagementPanel"));
    }

    default void openBindMobilePanel(Context context, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("openBindMobilePanel"));
    }

    default void openProtocolPanel(Activity activity, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("openProtocolPanel"));
    }

    default void openUserCenterWithOperateType(Context context, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("openUserCenterWithOperateType"));
    }

    default void realNameVerifyNoUI(String realName, String idNumber, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("realNameVerifyNoUI"));
    }

    default void realNameWithDouyin(Activity activity, String realName, String idNumber, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("realNameWithDouyin"));
    }

    default void scanQRCodeLogin(Context context, String qrCode, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("scanQRCodeLogin"));
    }

    default void visitorBindPhoneSuccess(Activity activity, ICallback<TTUserInfoResult> callback) {
        callback.onFailed(notSupported("visitorBindPhoneSuccess"));
    }

    /**
     * Builds a new result on each call, with data left null and gsdkError code -1;
     * notSupported("isVerify") carries the message "isVerify is not supported". As a static
     * interface method it is not inherited by implementations and is called as
     * ITTAccountService.notSupported.
     */
    static TTUserInfoResult notSupported(String method) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.gsdkError = new GSDKError(-1, method + " is not supported");
        return result;
    }
}
