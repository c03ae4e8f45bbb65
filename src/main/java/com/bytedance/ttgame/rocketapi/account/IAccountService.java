/*
 * Declares the account, pay, age-gate, minor-limit, friend-chain, cookie and email operations a
 * game calls, plus hooks such as init, initAfterDidReady, initOnHomeActivity and onActivityResult.
 * Most operations return void and answer through the callback passed in: IAccountCallback or
 * ISwitchCallback with a result type holding a GSDKError for login-style calls, IPayCallback for
 * pay, and the framework's ICallback for several later additions. A few, such as isLogin,
 * getSdkOpenId and getLatestUserInfoSync, answer synchronously through their return value.
 */
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import org.json.JSONObject;

import java.util.List;

/**
 * The account and pay module as the game sees it. Every result comes back through the callback
 * given; the implementation chooses which parameters may be null.
 */
public interface IAccountService extends IModuleApi {
    void init(Context app);

    void initAfterDidReady(Context app, String did);

    String getSdkOpenId(Context app);

    void login(Activity context, IAccountCallback<UserInfoResult> callback);

    /**
     * Same as the two-argument login but also takes an IPanelCallback for the login panel's
     * events.
     */
    void login(Activity context, IAccountCallback<UserInfoResult> callback, IPanelCallback panelCallback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * Returns an int as well as calling back; the implementation decides what the int means.
     */
    int bindUser(Activity context, IAccountCallback<UserInfoResult> callback);

    int bindUser(Activity context, IAccountCallback<UserInfoResult> callback, IPanelCallback panelCallback);

    boolean isLogin();

    /**
     * Answers through ISwitchCallback, whose onLogout is a third outcome beside success and
     * failure.
     */
    void switchLogin(Activity context, ISwitchCallback<UserInfoResult> callback);

    void switchLogin(Activity context, ISwitchCallback<UserInfoResult> callback, IPanelCallback panelCallback);

    void pay(Activity activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> payResultICallback);

    void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback);

    /**
     * The login kind is passed as an int whose values the implementation defines; authBindNoUI,
     * unBindNoUI and forceRebindNoUI take their kind the same way.
     */
    void loginNoUI(Activity context, int loginType, IAccountCallback<UserInfoResult> callback);

    void createVisitor(Activity context, IAccountCallback<UserInfoResult> callback);

    void getHistoryAccount(IAccountCallback<List<ExtraData>> iCallback);

    /**
     * Takes the long user id, the same type ExtraData.getUserId returns for the entries of
     * getHistoryAccount; switchAccountNoUI takes it the same way.
     */
    void deleteHistoryAccount(long usrId, IAccountCallback<Boolean> iCallback);

    void switchAccountNoUI(long usrId, ISwitchCallback<UserInfoResult> iCallback);

    /**
     * A synchronous boolean that can be checked before calling autoLoginNoUI.
     */
    boolean isCanAutoLoginNoUI();

    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    /**
     * Answers with PeerNetworkUserInfoResult instead of UserInfoResult, unlike the other login
     * calls.
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    void authBindNoUI(Activity context, int type, IAccountCallback<UserInfoResult> callback);

    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    void connectAccount(Activity activity, int authType, IAccountCallback<UserInfoResult> callback);

    void unBindNoUI(Activity context, int type, IAccountCallback<UserInfoResult> callback);

    void createSuccessionCode(String serverId, IAccountCallback<SuccessionCodeResult> callback);

    /**
     * Takes a SuccessionCodeInfo (code and password); create, query and change answer with
     * SuccessionCodeResult instead.
     */
    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> callback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String inheritCode, IAccountCallback<SuccessionCodeResult> callback);

    /**
     * Takes the same int kind as the other bind calls plus a separate int force value.
     */
    void forceRebindNoUI(Activity context, int type, int force, IAccountCallback<UserInfoResult> callback);

    void initOnHomeActivity(Context activity);

    void setupFacebookAutoEnabled(boolean autoEnabled);

    void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback);

    /**
     * The asynchronous lookup by user id, unlike getSdkOpenId, which returns its string directly.
     */
    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback);

    /**
     * Asynchronous form answering through ILoginInfoCallback; getLatestUserInfoSync returns the
     * same type directly.
     */
    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    /**
     * Synchronous read paired with modifyAgeGateStatus; judgeAgeGate and ageGate answer
     * asynchronously instead.
     */
    boolean queryAgeGateStatus();

    void loginWithToken(Activity activity, int loginType, String token, IAccountCallback<UserInfoResult> callback);

    boolean isCloudRuntime();

    void modifyAgeGateStatus(boolean status);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    /**
     * The friend-chain calls identify the platform by an int and answer through the framework's
     * ICallback.
     */
    void hasOpenFriendChainPermission(int platFormId, ICallback<ChainPermissionResult> iCallback);

    void showFriendChainInfo(int platFormId, boolean needRoleInfo, ICallback<FriendChainInfoResult> iCallback);

    /**
     * The first pair keys the limit by country and server id; the V2 pair takes the country only.
     */
    void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback);

    void getMinorLimit(String country, String serverId, IMinorsCallback callback);

    void setV2MinorLimit(String country, String content, IMinorsCallback callback);

    void getV2MinorLimit(String country, IMinorsCallback callback);

    void queryProducts(List<String> productIds, IQueryProductsCallback callback);

    /**
     * Takes a pay callback without any pay info, so it is not bound to one purchase as pay is.
     */
    void registerExtraPayCallback(IPayCallback<RocketPayResult> payResultICallback);

    void receiveRewards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    BsdkUserInfoContext fetchBsdkUserInfoContext();

    LatestUserInfo getLatestUserInfoSync();

    void releaseGuest(ICallback<ReleaseResult> iCallback);

    void queryCookieSwitchStatus(ICallback<CookieResult> result);

    void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> result);

    /**
     * The account-code calls: create with a password, query, change the password from old to new,
     * and log in with code plus password.
     */
    void createAccountCode(String accountPassword, ICallback<AccountCodeResult> callback);

    void cloudGameLogin(Activity context, IAccountCallback<UserInfoResult> callback);

    void queryAccountCode(ICallback<AccountCodeResult> callback);

    void modifyAccountPassword(Activity activity, String oldAccountPassword, String newAccountPassword, ICallback<AccountCodeResult> callback);

    void accountCodeLogin(Activity activity, String accountCode, String accountPassword, IAccountCallback<UserInfoResult> callback);

    void emailLogin(Activity activity, String email, String password, IAccountCallback<UserInfoResult> callback);

    /**
     * Both email calls take the same int emailType and answer with a bare GSDKError.
     */
    void emailSendCode(Activity activity, String email, int emailType, ICallback<GSDKError> iCallback);

    void emailSetPassword(Activity activity, int emailType, String email, String code, String emailPwd, ICallback<GSDKError> iCallback);

    /**
     * Takes no callback parameter; registerGeneralCallback takes the callback that receives JSON
     * answers.
     */
    void generalAction(JSONObject action);

    void registerGeneralCallback(ICallback<JSONObject> callback);

    /**
     * Matches Activity.onActivityResult's parameters, so a host Activity can pass its own through.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isBsdkAccount();

    boolean isBsdkPay();

    void emailBindNoUI(Activity context, String email, String password, IAccountCallback<UserInfoResult> iCallback);
}
