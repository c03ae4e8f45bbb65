/*
 * Implements the game-facing account service. Every public interface method wraps its work in
 * enter and exit calls on moduleApiMonitor, then either hands off to a helper (login flow, account
 * codes, email login, age gate, friend chain, guest release) or launches LoginActivity or
 * AccountManagementActivity with intent extras. The UI-driven methods park their callback in a
 * per-operation field, and the result returns later as a LoginStatusEvent on the default EventBus.
 * onEvent routes that event by type to the matching field, answers it and usually clears it, after
 * first broadcasting the result to every listener added through registerLoginCallback. init has to
 * run first, because it registers this object with EventBus and, in the main process, starts the
 * account and token libraries.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.PassportSession;
import com.bytedance.sdk.account.impl.PassportSessionProvider;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.CountDownTimer;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.toutiao.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.module.account.toutiao.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.module.account.toutiao.account.api.IAgeGateCallback;
import com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.SdkUserInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.android.account.AccountSdkInit;
import com.ss.android.token.TokenConfigBuilder;
import com.ss.android.token.TokenManager;

import gsdk.impl.account.toutiao.AccountCodeManager;
import gsdk.impl.account.toutiao.AccountEventReporter;
import gsdk.impl.account.toutiao.AccountInitCallback;
import gsdk.impl.account.toutiao.AccountLoginFlow;
import gsdk.impl.account.toutiao.AccountStartup;
import gsdk.impl.account.toutiao.AgeGateManager;
import gsdk.impl.account.toutiao.AgeGateManager2;
import gsdk.impl.account.toutiao.EmailLoginManager;
import gsdk.impl.account.toutiao.FriendChainHelper;
import gsdk.impl.account.toutiao.GsdkLogger;
import gsdk.impl.account.toutiao.LastAccountLoginHelper;
import gsdk.impl.account.toutiao.LoginHelper;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.ReleaseGuestManager;
import gsdk.impl.account.toutiao.UserInfoManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * One instance holds every pending result slot and the listener list, so all callers of the
 * interface must share the same instance for their results to be routed back.
 */
public class TTAccountService implements ITTAccountService {

    /**
     * Receives onApiEnter and a matching onApiExit for each interface method, tagged with module
     * name, interface, class, method, parameter type names and return type. Any new early return
     * must call onApiExit as well, as the guarded paths in openLoginPanel, registerLoginCallback,
     * isAutoLogin and isFirstLogin already do, or the enter record is left without its exit.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Log tag used by the GsdkLogger lines in openLoginPanel, its countdown and
     * openSwitchAccountPanel, and by the deprecation warning.
     */
    private static final String TAG = "TTAccountService";

    /**
     * Filled only by openLoginPanel. Unlike most other slots it is package-private rather than
     * private.
     */
    ICallback<TTUserInfoResult> openPanelCallback;

    /**
     * Shared slot for loginWithoutUI, createVisitor and loginWithToken. All three are answered by
     * a type 6 event, so if their calls overlap, only the caller that stored its callback last
     * receives the result.
     */
    ICallback<TTUserInfoResult> openPanelWithOutUICallback;

    /**
     * Set by openSwitchAccountPanel and answered by a type 2 event, which also rewrites one
     * specific error code before calling onFailed.
     */
    ICallback<TTUserInfoResult> openSwitchCallback;

    //Registration listener interface
    private List<WeakReference<ILoginStatusListener>> mLoginListenersRef = new ArrayList<>();

    /**
     * Set by openVisitorBindPanel and answered by type 3 events. It stays stored after the event
     * while AccountConstants.AuthConfig.multiBindStatus is true, so one caller can receive several
     * bind results.
     */
    ICallback<TTUserInfoResult> openBindCallback;

    /**
     * Set by authBindWithoutUI, then answered and cleared by a type 7 event.
     */
    private ICallback<TTUserInfoResult> authBindWithUICallback;

    // User account disconnection
    private ICallback<TTUserInfoResult> unBindWithUICallback;

    /**
     * Set by connectAccount, then answered and cleared by a type 8 event.
     */
    private ICallback<TTUserInfoResult> connectCallback;

    // Forced rebinding
    private ICallback<TTUserInfoResult> forceRebindWithUICallback;

    /**
     * Read by the SdkUserInfo subscriber, which reports success when the event code is 0 and does
     * not clear the slot afterwards.
     */
    private ICallback<SdkUserInfo> openActivateCodePanelCallback;

    /**
     * Holds the 60 second guard that openLoginPanel starts when auto login is on, and is null when
     * no guard is running. The timer's own callbacks set it back to null, either when the shared
     * login flag drops or when the time runs out.
     */
    private CountDownTimer countDownTimer;

    /**
     * Must run before the UI-driven methods are used. Without the EventBus registration below, no
     * LoginStatusEvent or SdkUserInfo event reaches this object, and the stored callbacks are
     * never answered.
     */
    @Override
    public void init(TTAccountConfig accountConfig) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "init",
                new String[]{
                        "com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig"
                },
                "void");

        // EventBus throws if the same subscriber is registered twice, so this check lets init be
        // called again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The provider settings are copied into static fields of AccountConstants.AuthConfig,
        // which act as process-wide state for the login and auth code. A null config leaves those
        // fields with whatever values they held before, so a second init with null keeps the
        // earlier settings.
        if (accountConfig != null) {
            AccountConstants.AuthConfig.sGoogleAppId = accountConfig.getGoogleAppId();
            AccountConstants.AuthConfig.sGoogleWebAppId = accountConfig.getGoogleWebAppId();
            AccountConstants.AuthConfig.sLineChannelId = accountConfig.getLineChannelId();
            AccountConstants.AuthConfig.facebookPlatFormId = accountConfig.getFacebookPlatFormId();
            AccountConstants.AuthConfig.linePlatFormId = accountConfig.getLinePlatFormId();
            AccountConstants.AuthConfig.googlePlatFormId = accountConfig.getGooglePlatFormId();
            AccountConstants.AuthConfig.twitterPlatFormId = accountConfig.getTwitterPlatFormId();
            AccountConstants.AuthConfig.sTwitterKey = accountConfig.getTwitterKey();
            AccountConstants.AuthConfig.sTwitterSecret = accountConfig.getTwitterSecret();
            AccountConstants.AuthConfig.sort = accountConfig.getSort();
            AccountConstants.AuthConfig.kakaoTalkPlatFormId = accountConfig.getKakaoPlatFormId();
            AccountConstants.AuthConfig.vkPlatFormId = accountConfig.getVkPlatFormId();
            AccountConstants.AuthConfig.facebook_friend_permission = accountConfig.isFacebook_friend_permission();
            AccountConstants.AuthConfig.tiktokPlatFormId = accountConfig.getTiktokPlatFormId();
            AccountConstants.AuthConfig.tiktokKey = accountConfig.getTiktokKey();
            AccountConstants.AuthConfig.loginPanelCanBeClosed = accountConfig.isLoginPanelCanBeClosed();
        }

        // The account SDK, the passport sync, the token manager and AccountStartup are set up only
        // in the app's main process. Other processes get only the EventBus registration and the
        // copied config, so token and session handling is unavailable there.
        if (ProcessUtils.isInMainProcess(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())) {
            AccountSdkInit.init(new AccountInitCallback(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()));
            // Runs straight after AccountSdkInit.init in the same main-process branch, so the
            // passport session it may update is only touched after the account SDK has been
            // initialised.
            syncAccountInfoToPassport();
            // A single host from ChannelConstants.getTokenHosts makes up the whole host list given
            // to the token manager.
            List<String> hosts = new ArrayList<>();
            hosts.add(ChannelConstants.getTokenHosts());
            // 600000 ms is a token update interval of 10 minutes. Token signing is also switched
            // on, and the builder is passed to TokenManager.initialize together with the app
            // context.
            TokenConfigBuilder builder =
                    new TokenConfigBuilder()
                            .setUpdateInterval(600000)
                            .setTokenSign(true)
                            .addHostList(hosts);
            TokenManager.initialize(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                    builder
            );
            AccountStartup.start();
        }
        // This exit record runs on every path through init, including secondary processes that
        // skip the SDK setup.
        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "init",
                new String[]{
                        "com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig"
                },
                "void");
    }

    /**
     * Launches LoginActivity with no extras. When auto login is on, the shared logging-in flag in
     * IGameSdkConfigService blocks a second call until that flag is lowered or 60 seconds pass.
     */
    @Override
    public void openLoginPanel(Context context, ICallback<TTUserInfoResult> openPanelCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "openLoginPanel",
                new String[]{
                        "android.content.Context",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        GsdkLogger.debug(TAG, "openLoginPanel");
        // Guard against duplicate login operations while a login is in progress
        if (isAutoLogin()) {
            boolean isLoggingIn = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).isLogining();
            // On a duplicate call the method returns before storing the new callback. The second
            // caller's callback is therefore never invoked, and the first caller still receives
            // the type 1 result.
            if (isLoggingIn) {
                GsdkLogger.debug(TAG, "openLoginPanel -> duplicate openLoginPanel operation");
                moduleApiMonitor.onApiExit("account:impl:toutiao",
                        "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                        "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                        "openLoginPanel",
                        new String[]{
                                "android.content.Context",
                                "com.bytedance.ttgame.framework.module.callback.ICallback"
                        },
                        "void");
                return;
            }

            // The flag is raised before the timer starts. The timer's onTick watches for the flag
            // to be lowered elsewhere, and its onFinish lowers the flag itself once 60 seconds
            // have passed.
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(true);
            // A timer left over from an earlier call is cancelled, so only one countdown controls
            // the flag, and a fresh 60 second window starts from this call.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                GsdkLogger.debugFormat(TAG, "openLoginPanel -> cancel last countDownTimer, object:%s", countDownTimer);
            }
            // Counts down 60 seconds, ticking once per second. For example, if the flag drops 12
            // seconds in, the next tick sees it, cancels the timer and nulls the field. If the
            // flag stays raised, onFinish lowers it at the 60 second mark.
            countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(60), TimeUnit.SECONDS.toMillis(1)) {
                @Override
                public void onTick(long millisUntilFinished) {
                    boolean isLoggingIn = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).isLogining();
                    // Once the flag is lowered there is nothing left to guard, so the countdown
                    // stops itself and releases the field.
                    if (!isLoggingIn) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        GsdkLogger.debugFormat(TAG, "CountDownTimer -> onTick -> countDownTimer cancel, leftTime:%s, object:%s", millisUntilFinished, this);
                    }
                }

                @Override
                public void onFinish() {
                    // Lowering the flag here releases the duplicate guard, so a later
                    // openLoginPanel call can go ahead even if the earlier login never reported
                    // back.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    countDownTimer = null;
                    GsdkLogger.debugFormat(TAG, "CountDownTimer -> onFinish -> countDownTimer finish, object:%s", this);
                }
            };
            if (countDownTimer != null) {
                countDownTimer.start();
                GsdkLogger.debugFormat(TAG, "openLoginPanel -> start countDownTimer, object:%s", countDownTimer);
            }
        }
        // The callback is stored before startActivity, and a later call overwrites it. It is
        // answered once by a type 1 LoginStatusEvent and then cleared.
        this.openPanelCallback = openPanelCallback;
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "openLoginPanel",
                new String[]{
                        "android.content.Context",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * A user counts as logged in only when UserInfoManager holds a current user whose id is not 0.
     * A null user or an id of 0 both give false.
     */
    @Override
    public boolean isLogin() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "isLogin",
                new String[]{
                },
                "boolean");

        TTUserInfo userInfo = UserInfoManager.getInstance().getCurrentUserInfo();
        boolean result = (userInfo != null && 0 != userInfo.getUserId());
        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "isLogin",
                new String[]{
                },
                "boolean");
        return result;
    }

    /**
     * Returns the current user from UserInfoManager as it is, with no network call. The result can
     * be null, which isLogin treats as logged out.
     */
    @Override
    public TTUserInfo getUserInfo() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "getUserInfo",
                new String[]{
                },
                "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo");

        TTUserInfo result = UserInfoManager.getInstance().getCurrentUserInfo();
        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "getUserInfo",
                new String[]{
                },
                "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo");
        return result;
    }

    @Override
    public void realNameVerify(Context context, int operationType, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "realNameVerify",
                new String[]{
                        "android.content.Context",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "realNameVerify",
                new String[]{
                        "android.content.Context",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    @Override
    public int openUserCenter(Context context, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "openUserCenter",
                new String[]{
                        "android.content.Context",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "int");

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "openUserCenter",
                new String[]{
                        "android.content.Context",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "int");
        return 0;
    }

    /**
     * Opens LoginActivity with is_switch set to true. Unlike openLoginPanel it has no duplicate
     * guard or countdown, and its callback is answered by a type 2 event.
     */
    @Override
    public void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> openSwitchCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "openSwitchAccountPanel",
                new String[]{
                        "android.content.Context",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        GsdkLogger.debug(TAG, "openSwitchAccountPanel()");
        this.openSwitchCallback = openSwitchCallback;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_switch", true);
        context.startActivity(intent);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "openSwitchAccountPanel",
                new String[]{
                        "android.content.Context",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Adds a weakly held listener that notifyLogined calls for every LoginStatusEvent. A null
     * argument is ignored. Registering the same listener twice creates two entries, so it is then
     * called twice per event.
     */
    @Override
    public void registerLoginCallback(ILoginStatusListener callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "registerLoginCallback",
                new String[]{
                        "com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"
                },
                "void");

        if (null == callback) {
            moduleApiMonitor.onApiExit("account:impl:toutiao",
                    "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                    "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                    "registerLoginCallback",
                    new String[]{
                            "com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"
                    },
                    "void");
            return;
        }
        // Rebuilds the list if the field has been set to null, since the field is not final.
        if (null == mLoginListenersRef) {
            mLoginListenersRef = new ArrayList<>();
        }
        mLoginListenersRef.add(new WeakReference<>(callback));

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "registerLoginCallback",
                new String[]{
                        "com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"
                },
                "void");

    }

    /**
     * Opens AccountManagementActivity with no extras and parks the callback for type 3 events. A
     * second call before the result arrives replaces the first callback, and the first is never
     * answered.
     */
    @Override
    public void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> openBindCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "openVisitorBindPanel",
                new String[]{
                        "android.content.Context",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        this.openBindCallback = openBindCallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        context.startActivity(intent);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "openVisitorBindPanel",
                new String[]{
                        "android.content.Context",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Starts LoginActivity in its no-UI mode with the requested type, after setting the login type
     * to home. The result comes back later as a type 6 event delivered to this object.
     */
    @Override
    public void loginWithoutUI(Activity activity, int type, ICallback<TTUserInfoResult> openPanelWithOutUICallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "loginWithoutUI",
                new String[]{
                        "android.app.Activity",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", type);
        activity.startActivity(intent);
        // The callback is stored after startActivity returns. It goes into the slot shared with
        // createVisitor and loginWithToken, so if those calls overlap, only the latest callback
        // receives the type 6 result.
        this.openPanelWithOutUICallback = openPanelWithOutUICallback;

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "loginWithoutUI",
                new String[]{
                        "android.app.Activity",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Same launch as loginWithoutUI, except without_ui_type is fixed at 1 and is_create_visitor is
     * set to true. The result arrives through the shared type 6 slot.
     */
    @Override
    public void createVisitor(Activity activity, ICallback<TTUserInfoResult> openPanelWithOutUICallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "createVisitor",
                new String[]{
                        "android.app.Activity",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", 1);
        intent.putExtra("is_create_visitor", true);
        activity.startActivity(intent);
        this.openPanelWithOutUICallback = openPanelWithOutUICallback;

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "createVisitor",
                new String[]{
                        "android.app.Activity",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Each of the history and succession-code calls creates a fresh AccountLoginFlow, so this
     * class keeps no state between them. The callback is passed straight to the flow, is never
     * stored here, and has nothing to do with the onEvent routing.
     */
    @Override
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "getHistoryAccounts",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        AccountLoginFlow accountLoginFlow = new AccountLoginFlow();
        accountLoginFlow.getHistoryAccounts(callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "getHistoryAccounts",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Removal of one stored account is handed to a new AccountLoginFlow, and the Boolean result
     * reaches the callback directly from that flow.
     */
    @Override
    public void deleteHistoryAccount(UserInfoData userInfo, ICallback<Boolean> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "deleteHistoryAccount",
                new String[]{
                        "com.bytedance.ttgame.module.database.api.UserInfoData",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        AccountLoginFlow accountLoginFlow = new AccountLoginFlow();
        accountLoginFlow.deleteHistoryAccount(userInfo, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "deleteHistoryAccount",
                new String[]{
                        "com.bytedance.ttgame.module.database.api.UserInfoData",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Switching to a stored account answers the callback through the flow, not through the type 2
     * slot used by openSwitchAccountPanel.
     */
    @Override
    public void switchAccountWithoutUI(UserInfoData userInfo, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "switchAccountWithoutUI",
                new String[]{
                        "com.bytedance.ttgame.module.database.api.UserInfoData",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        AccountLoginFlow accountLoginFlow = new AccountLoginFlow();
        accountLoginFlow.switchAccountWithoutUI(userInfo, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "switchAccountWithoutUI",
                new String[]{
                        "com.bytedance.ttgame.module.database.api.UserInfoData",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }


    /**
     * Reads the is_auto_login preference, defaulting to false. Without an app context it returns
     * false without reading preferences. Both openLoginPanel and syncAccountInfoToPassport depend
     * on this value.
     */
    @Override
    public boolean isAutoLogin() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "isAutoLogin",
                new String[]{
                },
                "boolean");

        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
            boolean autoLogin = SpUtil.getSharedPreferences("is_auto_login",
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), false);
            moduleApiMonitor.onApiExit("account:impl:toutiao",
                    "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                    "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                    "isAutoLogin",
                    new String[]{
                    },
                    "boolean");
            return autoLogin;
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "isAutoLogin",
                new String[]{
                },
                "boolean");
        return false;
    }

    /**
     * Sets the login type to auto and runs the flow's auto login with false as the second
     * argument. autoLoginWithPoorNetwork differs only by passing true.
     */
    @Override
    public void autoLoginWithoutUI(ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "autoLoginWithoutUI",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
        AccountLoginFlow accountLoginFlow = new AccountLoginFlow();
        accountLoginFlow.autoLogin(callback, false);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "autoLoginWithoutUI",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Identical to autoLoginWithoutUI apart from the true flag passed to
     * AccountLoginFlow.autoLogin.
     */
    @Override
    public void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "autoLoginWithPoorNetwork",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
        AccountLoginFlow accountLoginFlow = new AccountLoginFlow();
        accountLoginFlow.autoLogin(callback, true);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "autoLoginWithPoorNetwork",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Opens AccountManagementActivity in no-UI bind mode with the requested type. The callback
     * waits in authBindWithUICallback for a type 7 event.
     */
    @Override
    public void authBindWithoutUI(Context context, int type, String extra, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "authBindWithoutUI",
                new String[]{
                        "android.content.Context",
                        "int",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        this.authBindWithUICallback = callback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", type);
        intent.putExtra("is_in_bind_process", true);
        // Extra is read only for type 17, and only when it is non-empty. It must be a JSON object
        // whose email and email_password keys become intent extras; a missing key becomes an empty
        // string. For example, an object with only an email key gives that email and an empty
        // email_password.
        if (type == 17 && !TextUtils.isEmpty(extra)) {
            try {
                JSONObject object = new JSONObject(extra);
                String email = object.optString("email", "");
                String password = object.optString("email_password", "");
                intent.putExtra("email", email);
                intent.putExtra("email_password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        context.startActivity(intent);
        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "authBindWithoutUI",
                new String[]{
                        "android.content.Context",
                        "int",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Uses the same activity as the bind path, but passes the type under without_ui_unbind_type
     * and sets is_in_bind_process to false. The result returns as a type 10 event.
     */
    @Override
    public void unBindWithoutUI(Context context, int type, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "unBindWithoutUI",
                new String[]{
                        "android.content.Context",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        this.unBindWithUICallback = callback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_unbind_type", type);
        intent.putExtra("is_in_bind_process", false);
        context.startActivity(intent);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "unBindWithoutUI",
                new String[]{
                        "android.content.Context",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * The password and callback go straight to a new AccountLoginFlow; nothing is recorded or
     * stored here.
     */
    @Override
    public void createSuccessionCode(String password, ICallback<TTSuccessionCodeResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "createSuccessionCode",
                new String[]{
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        AccountLoginFlow accountLoginFlow = new AccountLoginFlow();
        accountLoginFlow.createSuccessionCode(password, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "createSuccessionCode",
                new String[]{
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Sets the login type to home, then passes the activity, the code info and a fixed true flag
     * to the flow. The flow answers the callback directly, not through onEvent.
     */
    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo info, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "loginNoUIWithSuccessionCode",
                new String[]{
                        "android.app.Activity",
                        "com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        AccountLoginFlow accountLoginFlow = new AccountLoginFlow();
        accountLoginFlow.loginNoUIWithSuccessionCode(activity, info, true, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "loginNoUIWithSuccessionCode",
                new String[]{
                        "android.app.Activity",
                        "com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Both integers are passed to AccountManagementActivity: type as without_ui_force_rebind_type
     * and rebindType as without_ui_force_rebind, with is_in_rebind_process set. A type 11 event
     * answers the stored callback.
     */
    @Override
    public void forceRebindWithoutUI(Context context, int type, int rebindType, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "forceRebindWithoutUI",
                new String[]{
                        "android.content.Context",
                        "int",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        this.forceRebindWithUICallback = callback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_force_rebind_type", type);
        intent.putExtra("without_ui_force_rebind", rebindType);
        intent.putExtra("is_in_rebind_process", true);
        context.startActivity(intent);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "forceRebindWithoutUI",
                new String[]{
                        "android.content.Context",
                        "int",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Querying the succession code needs no arguments beyond the callback, which the flow answers
     * directly.
     */
    @Override
    public void querySuccessionCode(ICallback<TTSuccessionCodeResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "querySuccessionCode",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        AccountLoginFlow accountLoginFlow = new AccountLoginFlow();
        accountLoginFlow.querySuccessionCode(callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "querySuccessionCode",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * The activity, the code and the callback are all passed through to a new flow unchanged.
     */
    @Override
    public void changeSuccessionCode(Activity activity, String code, ICallback<TTSuccessionCodeResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "changeSuccessionCode",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        AccountLoginFlow accountLoginFlow = new AccountLoginFlow();
        accountLoginFlow.changeSuccessionCode(activity, code, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "changeSuccessionCode",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Unlike loginWithoutUI, this method does not set a login type before the request.
     */
    @Override
    public void loginWithToken(Activity activity, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "loginWithToken",
                new String[]{
                        "android.app.Activity",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        // activity is not used. The callback goes into the same slot as loginWithoutUI, before the
        // request starts, and is answered by a type 6 LoginStatusEvent.
        this.openPanelWithOutUICallback = callback;
        LoginHelper.login();

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "loginWithToken",
                new String[]{
                        "android.app.Activity",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Hands the callback to the LastAccountLoginHelper singleton, which answers it directly; no
     * slot in this class is used.
     */
    @Override
    public void lastAccountLogin(ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "lastAccountLogin",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        LastAccountLoginHelper.getInstance().login(callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "lastAccountLogin",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Opens LoginActivity with is_connect_account set and the auth type in connect_auth_type. The
     * result comes back as a type 8 event.
     */
    @Override
    public void connectAccount(Activity activity, int type, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "connectAccount",
                new String[]{
                        "android.app.Activity",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        this.connectCallback = callback;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_connect_account", true);
        intent.putExtra("connect_auth_type", type);
        activity.startActivity(intent);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "connectAccount",
                new String[]{
                        "android.app.Activity",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    @Subscribe
    public void onEvent(LoginStatusEvent loginStatusEvent) {
        if (loginStatusEvent == null) {
            return;
        }
        // notifyLogined runs for every event type, including bind, unbind, rebind and connect
        // results, and before any slot is checked. Listeners therefore hear about results even
        // when no caller is waiting.
        notifyLogined(loginStatusEvent.getUserInfo());
        switch (loginStatusEvent.getEventType()) {
            case 1:
                if (openPanelCallback == null) {
                    return;
                }
                // A result counts as success only when the event carries a result, that result has
                // data, it has a GSDKError, and the error code is 0. For example, code 0 with null
                // data goes to onFailed, and a non-zero code goes to onFailed even when data is
                // present. Every case below uses the same test.
                if (loginStatusEvent.getUserInfo() == null
                        || loginStatusEvent.getUserInfo().data == null
                        || loginStatusEvent.getUserInfo().gsdkError == null
                        || loginStatusEvent.getUserInfo().gsdkError.getCode() != 0) {
                    openPanelCallback.onFailed(loginStatusEvent.getUserInfo());
                } else {
                    openPanelCallback.onSuccess(loginStatusEvent.getUserInfo());
                }
                // Clearing the slot makes the callback one-shot. A second type 1 event without a
                // new openLoginPanel call hits the null check above and reaches only the
                // listeners.
                openPanelCallback = null;
                break;
            case 2:
                if (openSwitchCallback == null) {
                    return;
                }
                if (loginStatusEvent.getUserInfo() == null
                        || loginStatusEvent.getUserInfo().data == null
                        || loginStatusEvent.getUserInfo().gsdkError == null
                        || loginStatusEvent.getUserInfo().gsdkError.getCode() != 0) {
                    // Change Error Code
                    if (loginStatusEvent.getUserInfo() != null
                            && loginStatusEvent.getUserInfo().gsdkError != null
                            && loginStatusEvent.getUserInfo().gsdkError.getCode() == -102801) {
                        // Only the switch (type 2) and bind-panel (type 3) cases replace an error
                        // code of -102801 with a new GSDKError of code 2 and an empty message. The
                        // replacement is written into the event's own result, so the caller sees
                        // the new error, while listeners, notified earlier, saw the original code.
                        loginStatusEvent.getUserInfo().gsdkError = new GSDKError(2, "");
                    }
                    openSwitchCallback.onFailed(loginStatusEvent.getUserInfo());
                } else {
                    openSwitchCallback.onSuccess(loginStatusEvent.getUserInfo());
                }
                openSwitchCallback = null;
                break;
            case 3:
                if (openBindCallback == null) {
                    return;
                }
                if (loginStatusEvent.getUserInfo() == null
                        || loginStatusEvent.getUserInfo().data == null
                        || loginStatusEvent.getUserInfo().gsdkError == null
                        || loginStatusEvent.getUserInfo().gsdkError.getCode() != 0) {
                    // 变更错误码
                    if (loginStatusEvent.getUserInfo() != null && loginStatusEvent.getUserInfo().gsdkError != null
                            && loginStatusEvent.getUserInfo().gsdkError.getCode() == -102801) {
                        loginStatusEvent.getUserInfo().gsdkError = new GSDKError(2, "");
                    }
                    openBindCallback.onFailed(loginStatusEvent.getUserInfo());
                } else {
                    openBindCallback.onSuccess(loginStatusEvent.getUserInfo());
                }

                // While multiBindStatus is true the bind callback stays stored, and each later
                // type 3 event answers the same caller again. When it is false, the callback is
                // one-shot like the others.
                if (!AccountConstants.AuthConfig.multiBindStatus) {
                    openBindCallback = null;
                }

                break;
            case 6:
                // This one slot serves loginWithoutUI, createVisitor and loginWithToken, with no
                // error-code rewrite.
                if (openPanelWithOutUICallback == null) {
                    return;
                }
                if (loginStatusEvent.getUserInfo() == null
                        || loginStatusEvent.getUserInfo().data == null
                        || loginStatusEvent.getUserInfo().gsdkError == null
                        || loginStatusEvent.getUserInfo().gsdkError.getCode() != 0) {
                    openPanelWithOutUICallback.onFailed(loginStatusEvent.getUserInfo());
                } else {
                    openPanelWithOutUICallback.onSuccess(loginStatusEvent.getUserInfo());
                }
                openPanelWithOutUICallback = null;
                break;
            case 7:
                // Type 7 answers authBindWithoutUI without the error-code rewrite that type 3
                // applies.
                if (authBindWithUICallback == null) {
                    return;
                }
                if (loginStatusEvent.getUserInfo() == null
                        || loginStatusEvent.getUserInfo().data == null
                        || loginStatusEvent.getUserInfo().gsdkError == null
                        || loginStatusEvent.getUserInfo().gsdkError.getCode() != 0) {
                    authBindWithUICallback.onFailed(loginStatusEvent.getUserInfo());
                } else {
                    authBindWithUICallback.onSuccess(loginStatusEvent.getUserInfo());
                }
                authBindWithUICallback = null;
                break;
            case 10:
                // Type 10 answers unBindWithoutUI and then clears its slot.
                if (unBindWithUICallback == null) {
                    return;
                }
                if (loginStatusEvent.getUserInfo() == null
                        || loginStatusEvent.getUserInfo().data == null
                        || loginStatusEvent.getUserInfo().gsdkError == null
                        || loginStatusEvent.getUserInfo().gsdkError.getCode() != 0) {
                    unBindWithUICallback.onFailed(loginStatusEvent.getUserInfo());
                } else {
                    unBindWithUICallback.onSuccess(loginStatusEvent.getUserInfo());
                }
                unBindWithUICallback = null;
                break;
            case 11:
                // Type 11 answers forceRebindWithoutUI and then clears its slot.
                if (forceRebindWithUICallback == null) {
                    return;
                }
                if (loginStatusEvent.getUserInfo() == null
                        || loginStatusEvent.getUserInfo().data == null
                        || loginStatusEvent.getUserInfo().gsdkError == null
                        || loginStatusEvent.getUserInfo().gsdkError.getCode() != 0) {
                    forceRebindWithUICallback.onFailed(loginStatusEvent.getUserInfo());
                } else {
                    forceRebindWithUICallback.onSuccess(loginStatusEvent.getUserInfo());
                }
                forceRebindWithUICallback = null;
                break;
            case 8:
                // Case 8 comes after 11 in the listing, but case order in a switch does not change
                // routing. It answers connectAccount.
                if (connectCallback == null) {
                    return;
                }
                if (loginStatusEvent.getUserInfo() == null
                        || loginStatusEvent.getUserInfo().data == null
                        || loginStatusEvent.getUserInfo().gsdkError == null
                        || loginStatusEvent.getUserInfo().gsdkError.getCode() != 0) {
                    connectCallback.onFailed(loginStatusEvent.getUserInfo());
                } else {
                    connectCallback.onSuccess(loginStatusEvent.getUserInfo());
                }
                connectCallback = null;
                break;
        }
    }

    /**
     * A separate subscriber for SdkUserInfo events. When a callback is stored, code 0 leads to
     * onSuccess and any other code to onFailed. The slot is not cleared, so every later
     * SdkUserInfo event reaches the same callback.
     */
    @Subscribe
    public void onEvent(SdkUserInfo sdkUserInfo) {
        if (openActivateCodePanelCallback != null) {
            if (sdkUserInfo.getCode() == 0) {
                openActivateCodePanelCallback.onSuccess(sdkUserInfo);
            } else {
                openActivateCodePanelCallback.onFailed(sdkUserInfo);
            }
        }
    }

    /**
     * Walks the listener list by index, skipping null entries and references whose listener has
     * been collected. It calls onLogin with null as the first argument and the event's result as
     * the second.
     */
    private void notifyLogined(TTUserInfoResult result) {
        if (null != mLoginListenersRef && mLoginListenersRef.size() > 0) {
            for (int i = 0; i < mLoginListenersRef.size(); ++i) {
                WeakReference<ILoginStatusListener> reference = mLoginListenersRef.get(i);
                if (null == reference) {
                    continue;
                }

                ILoginStatusListener callback = reference.get();
                if (null == callback) {
                    continue;
                }

                // Each listener call is wrapped, so a listener that throws only prints its stack
                // trace. The remaining listeners still run, and so does the callback dispatch in
                // onEvent afterwards.
                try {
                    callback.onLogin(null, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every call with a context writes the preference to false, so only the first call after
     * install returns true and all later calls return false. Without an app context it returns
     * false and leaves the flag untouched, so a later call with a context can still return true.
     */
    @Override
    public boolean isFirstLogin() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "isFirstLogin",
                new String[]{
                },
                "boolean");

        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()!= null) {
            // Defaults to true; the flag is cleared after the first query
            boolean isFirstLogin = SpUtil.getSharedPreferences("is_first_login",
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), true);
            SpUtil.setSharedPreferences("is_first_login", false,
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            moduleApiMonitor.onApiExit("account:impl:toutiao",
                    "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                    "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                    "isFirstLogin",
                    new String[]{
                    },
                    "boolean");
            return isFirstLogin;
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "isFirstLogin",
                new String[]{
                },
                "boolean");
        return false;
    }

    /**
     * Synchronize account status to the passport library
     */
    private void syncAccountInfoToPassport() {
        // Runs once per install: the has_sync_accountinfo_to_passport flag is set to true after
        // the first run whether or not anything was synced, so later inits skip this. If auto
        // login is on at that moment, the passport session is marked logged in and saved;
        // otherwise the session is left alone.
        boolean hasSync = SpUtil.getSharedPreferences("has_sync_accountinfo_to_passport",
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), false);
        if (!hasSync) {
            boolean isAutoLogin = isAutoLogin();
            if (isAutoLogin) {
                PassportSession session = PassportSessionProvider.instance(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                session.setLogin(true);
                session.saveData();
            }
            SpUtil.setSharedPreferences("has_sync_accountinfo_to_passport", true,
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
    }

    /**
     * Deprecated; only logs a warning.
     */
    @Override
    public void setupFacebookAutoEnabled(boolean enable) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "setupFacebookAutoEnabled",
                new String[]{
                        "boolean"
                },
                "void");
        GsdkLogger.warn(TAG, "invoke deprecated method: setupFacebookAutoEnabled");
        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "setupFacebookAutoEnabled",
                new String[]{
                        "boolean"
                },
                "void");
    }

    /**
     * Both friend chain calls pass platformType and the callback straight to static
     * FriendChainHelper methods, which answer the caller.
     */
    @Override
    public void hasOpenFriendChainPermission(int platformType, ICallback<ChainPermissionResponse> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "hasOpenFriendChainPermission",
                new String[]{
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        FriendChainHelper.queryPermission(platformType, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "hasOpenFriendChainPermission",
                new String[]{
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * displayUI is passed through unchanged along with the platform type and callback.
     */
    @Override
    public void showFriendChainInfo(int platformType, boolean displayUI, ICallback<FriendChainInfoResponse> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "showFriendChainInfo",
                new String[]{
                        "int",
                        "boolean",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        FriendChainHelper.showInfo(platformType, displayUI, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "showFriendChainInfo",
                new String[]{
                        "int",
                        "boolean",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }


    /**
     * Reads the age gate status synchronously from AgeGateManager. modifyAgeGateStatus writes
     * through the same class.
     */
    @Override
    public boolean queryAgeGateStatus() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "queryAgeGateStatus",
                new String[]{
                },
                "boolean");

        boolean ret = AgeGateManager.getAgeGateStatus();

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "queryAgeGateStatus",
                new String[]{
                },
                "boolean");
        return ret;
    }

    @Override
    public void modifyAgeGateStatus(boolean ageGateStatus) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "modifyAgeGateStatus",
                new String[]{
                        "boolean"
                },
                "void");

        // The new status goes straight to AgeGateManager; nothing is kept in this class.
        AgeGateManager.setAgeGateStatus(ageGateStatus);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "modifyAgeGateStatus",
                new String[]{
                        "boolean"
                },
                "void");
    }

    @Override
    public void judgeAgeGate(IAccountAgeGateCallback ageGateCallback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "judgeAgeGate",
                new String[]{
                        "com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback"
                },
                "void");

        // The callback is handed to AgeGateManager.judgeAgeGate, which answers it.
        AgeGateManager.judgeAgeGate(ageGateCallback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "judgeAgeGate",
                new String[]{
                        "com.bytedance.ttgame.module.account.toutiao.account.api.IAccountAgeGateCallback"
                },
                "void");
    }

    /**
     * The UI variant goes to AgeGateManager2 together with the activity, while the status calls
     * above use AgeGateManager.
     */
    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "ageGate",
                new String[]{
                        "android.app.Activity",
                        "com.bytedance.ttgame.module.account.toutiao.account.api.IAgeGateCallback"
                },
                "void");

        AgeGateManager2.ageGateWithUI(activity, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "ageGate",
                new String[]{
                        "android.app.Activity",
                        "com.bytedance.ttgame.module.account.toutiao.account.api.IAgeGateCallback"
                },
                "void");
    }

    /**
     * Wraps the caller's callback. On success the result and the original callback both go to
     * ReleaseGuestManager.handleReleaseGuestResult, which decides how the caller is answered. On
     * failure the result goes straight to the caller's onFailed.
     */
    @Override
    public void releaseGuest(ICallback<ReleaseGuestResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "releaseGuest",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        Timber.tag("gsdk").w("releaseGuest in ttaccountservice");
        ICallback<ReleaseGuestResult> releaseGuestCallback = new ICallback<ReleaseGuestResult>() {
            @Override
            public void onSuccess(ReleaseGuestResult info) {
                handleGuestReleased(info);
            }

            @Override
            public void onFailed(ReleaseGuestResult info) {
                handleGuestReleaseFailed(info);
            }

            private void handleGuestReleased(ReleaseGuestResult releaseGuestResult) {
                Timber.tag("gsdk").w("releaseGuest in ttaccountservice onSuccess");
                ReleaseGuestManager.INSTANCE.handleReleaseGuestResult(releaseGuestResult, callback);
            }

            private void handleGuestReleaseFailed(ReleaseGuestResult releaseGuestResult) {
                Timber.tag("gsdk").w("releaseGuest in ttaccountservice onFailed");
                callback.onFailed(releaseGuestResult);
            }
        };
        // The wrapper, not the caller's callback, is what ReleaseGuestManager.releaseGuest
        // receives, so every result passes through the logging and routing above.
        ReleaseGuestManager.INSTANCE.releaseGuest(releaseGuestCallback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "releaseGuest",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Records the call in interface statistics, reports account_create_password, then hands off to
     * AccountCodeManager, which answers the callback. The real password is passed only to the
     * manager.
     */
    @Override
    public void createAccountCode(String accountPassword, ICallback<TTAccountCodeResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "createAccountCode",
                new String[]{
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        Map<String, Object> extras = new HashMap<>();
        // Passwords are masked before being sent to statistics
        extras.put("accountPassword", "***");
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("createAccountCodeInterface", extras);
        // The password event is reported before the request starts, so it is sent even if the
        // request later fails.
        AccountEventReporter.reportPasswordEvent("account_create_password");
        AccountCodeManager.createAccountCode(accountPassword, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "createAccountCode",
                new String[]{
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    @Override
    public void queryAccountCode(ICallback<TTAccountCodeResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "queryAccountCode",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        // No extras map is sent for this statistic; null is passed instead.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("queryAccountCodeInterface", null);
        AccountEventReporter.reportPasswordEvent("account_inquiry_password");
        AccountCodeManager.queryAccountCode(callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "queryAccountCode",
                new String[]{
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Follows the same order as createAccountCode: statistics with masked values, then the
     * account_modify_password event, then AccountCodeManager.modifyAccountCode with the activity
     * and both passwords.
     */
    @Override
    public void modifyAccountPassword(Activity activity, String originalPassword, String newPassword, ICallback<TTAccountCodeResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "modifyAccountPassword",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        Map<String, Object> extras = new HashMap<>();
        // Passwords are masked before being sent to statistics
        extras.put("oldAccountPassword", "***");
        extras.put("newAccountPassword", "***");
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("modifyAccountPasswordInterface", extras);
        AccountEventReporter.reportPasswordEvent("account_modify_password");
        AccountCodeManager.modifyAccountCode(activity, originalPassword, newPassword, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "modifyAccountPassword",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }


    @Override
    public void accountCodeLogin(Activity activity, String accountCode, String password, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "accountCodeLogin",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        Map<String, Object> extras = new HashMap<>();
        // The account code itself goes into the statistics extras as given; only the password is
        // masked.
        extras.put("accountCode", accountCode);
        // Passwords are masked before being sent to statistics
        extras.put("accountPassword", "***");
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("accountCodeLoginInterface", extras);
        // The platform name for id 100 is stored as the current login way before the login event
        // is reported, so the report carries the name that was just stored.
        String loginWay = PlatformUtils.getPlatformName(100);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        AccountEventReporter.reportLogin(loginWay, 0, "", false, "", "home");
        // AccountCodeManager answers the callback directly; no LoginStatusEvent slot is involved.
        AccountCodeManager.accountCodeLogin(activity, accountCode, password, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "accountCodeLogin",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Notifies the Google authorization service of the logout.
     */
    @Override
    public void afterLogout(Context context) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "afterLogout",
                new String[]{
                        "android.content.Context"
                },
                "void");

        // The google authorize service is looked up by name and may be absent, in which case
        // logout does nothing. The context argument is not used.
        IThirdAuthorizeService authorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");

        if (null != authorizeService) {
            HashMap<String, String> authResult = new HashMap<>();
            authResult.put("operation_type", "logout");
            // sendAuth receives only a map with operation_type set to logout; its other two
            // arguments are null.
            authorizeService.sendAuth(null, authResult, null);
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "afterLogout",
                new String[]{
                        "android.content.Context"
                },
                "void");
    }

    /**
     * Records statistics, stores the platform name for id 17 as the login way and reports the
     * login before the request. The result goes straight to the caller through the wrapper below;
     * no slot or listener broadcast in this class is involved.
     */
    @Override
    public void emailLogin(Activity activity, String email, String password, ICallback<TTUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "emailLogin",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("emailLoginInterface", null);
        String loginWay = PlatformUtils.getPlatformName(17);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        AccountEventReporter.reportLogin(loginWay, 0, "", false, "", "home");
        ICallback<UserInfoResponse> iCallback = new ICallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse info) {
                handleEmailLoginSuccess(info);
            }

            @Override
            public void onFailed(UserInfoResponse result) {
                handleEmailLoginFailure(result);
            }

            private void handleEmailLoginSuccess(UserInfoResponse response) {
                // Success and failure do the same conversion: response.data becomes the current
                // user in UserInfoManager before the caller is told, and the GSDKError is built
                // from code, message, errorCode and errorMsg. After a failed email login, the
                // current user is therefore whatever toTTUserInfo returned for the failure data.
                TTUserInfo userInfo = UserInfoManager.getInstance().toTTUserInfo(response.data);
                UserInfoManager.getInstance().setCurrentUserInfo(userInfo);
                TTUserInfoResult result = new TTUserInfoResult();
                result.data = UserInfoManager.getInstance().getCurrentUserInfo();
                result.gsdkError = new GSDKError(response.code, response.message, response.errorCode, response.errorMsg);
                callback.onSuccess(result);
            }

            private void handleEmailLoginFailure(UserInfoResponse response) {
                TTUserInfo userInfo = UserInfoManager.getInstance().toTTUserInfo(response.data);
                UserInfoManager.getInstance().setCurrentUserInfo(userInfo);
                TTUserInfoResult result = new TTUserInfoResult();
                result.data = UserInfoManager.getInstance().getCurrentUserInfo();
                result.gsdkError = new GSDKError(response.code, response.message, response.errorCode, response.errorMsg);
                callback.onFailed(result);
            }
        };
        // EmailLoginManager receives the wrapper, not the caller's callback, so the user update
        // above always happens first.
        EmailLoginManager.INSTANCE.emailLogin(activity, email, password, iCallback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "emailLogin",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Statistics record the operation type under emailType. The login way is set to the name for
     * platform 17 before the code request goes to EmailLoginManager, which answers the callback
     * with a GSDKError.
     */
    @Override
    public void emailSendCode(Activity activity, String email, int operationType, ICallback<GSDKError> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "emailSendCode",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        Map<String, Object> extras = new HashMap<>();
        extras.put("emailType", operationType);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("emailSendCodeInterface", extras);
        String loginWay = PlatformUtils.getPlatformName(17);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        EmailLoginManager.INSTANCE.emailSendCode(activity, email, operationType, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "emailSendCode",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "int",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Parameters arrive as email, password, code, but EmailLoginManager receives them as email,
     * code, password. Keep that order in mind when changing either side.
     */
    @Override
    public void emailRegisterAccount(Activity activity, String email, String password, String code, ICallback<GSDKError> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "emailRegisterAccount",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("emailRegisterAccountInterface", null);
        String loginWay = PlatformUtils.getPlatformName(17);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        // The account_create_password event is reported through the email-specific reporter before
        // the request is sent.
        AccountEventReporter.reportEmailPasswordEvent("account_create_password");
        EmailLoginManager.INSTANCE.emailRegisterAccount(activity, email, code, password, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "emailRegisterAccount",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

    /**
     * Same argument reordering as emailRegisterAccount, reporting account_modify_password instead
     * of account_create_password.
     */
    @Override
    public void emailResetPassword(Activity activity, String email, String password, String code, ICallback<GSDKError> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "emailResetPassword",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");

        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("emailResetPasswordInterface", null);
        String loginWay = PlatformUtils.getPlatformName(17);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        AccountEventReporter.reportEmailPasswordEvent("account_modify_password");
        EmailLoginManager.INSTANCE.emailResetPassword(activity, email, code, password, callback);

        moduleApiMonitor.onApiExit("account:impl:toutiao",
                "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService",
                "emailResetPassword",
                new String[]{
                        "android.app.Activity",
                        "java.lang.String",
                        "java.lang.String",
                        "java.lang.String",
                        "com.bytedance.ttgame.framework.module.callback.ICallback"
                },
                "void");
    }

}
