/*
 * Drives binding, forced rebinding and unbinding of third-party logins on the game account, either
 * through a navigation-graph UI or, when the is_without_ui extra is set, headlessly from intent
 * extras. onCreate reads the first entry of the local history list once, stores it in
 * currentAccount, and routes to the nav graph, bindAccount, forceRebind or unbindWithoutUi. Most
 * outcomes are written as a UserInfoResponse into one of three AccountViewModel results (bind,
 * rebind, unbind), whose observers update the SDK config, post a LoginStatusEvent on the EventBus
 * and close the activity. Successful server records are saved with LocalAccountSaver and mirrored
 * into ToutiaoAccountManager, while failures may log the account out and then switch to, save or
 * delete its local record.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.sdk.account.api.call.a_2;
import com.bytedance.sdk.account.api.call.BaseApiResult;
import com.bytedance.sdk.account.api.call.LogoutCall;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.impl.AccountApiImpl;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;

import gsdk.impl.account.toutiao.AccountEventReporter;
import gsdk.impl.account.toutiao.AccountLogger;
import gsdk.impl.account.toutiao.AccountMonitor;
import gsdk.impl.account.toutiao.AccountServiceHolder;
import gsdk.impl.account.toutiao.AccountStartup;
import gsdk.impl.account.toutiao.AccountViewModel;
import gsdk.impl.account.toutiao.AuthCallbackHolder;
import gsdk.impl.account.toutiao.BundleKeys;
import gsdk.impl.account.toutiao.EmailLoginManager;
import gsdk.impl.account.toutiao.ErrorCodeMapper;
import gsdk.impl.account.toutiao.ErrorResponseFactory;
import gsdk.impl.account.toutiao.LatestLoginInfoManager2;
import gsdk.impl.account.toutiao.LocalAccountSaver;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.SwitchAccountHelper;
import gsdk.impl.account.toutiao.ToutiaoAccountManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/*
 * 账号管理 ( AccountManagement ) 处理账号绑定、强制绑定、解绑、切换账号( SwitchAccount ) 的逻辑
 */
public class AccountManagementActivity extends I18nBaseActivity {
    /**
     * Same value as the literal 99 that hasOnlyDefaultBindings checks; a user of that type with a
     * non-empty binding list is never counted as default-only.
     */
    private final static int SPECIAL_USER_TYPE = 99;
    private AccountViewModel viewModel;
    /**
     * Logout client, rebuilt from this activity by logoutCurrentAccount and logoutAndSwitchAccount
     * on every call; being static, it is shared by all instances of the activity.
     */
    private static AccountApi bdAccountApi;
    private static final String TAG = "AccountManagementActivity";

    private static final String SUCCESS_STATUS = "success";
    /**
     * User whose record the switch-account result handler saves or deletes. It must be assigned
     * before SwitchAccountHelper.switchAccount is called, because handleSwitchAccountResult reads
     * it from here rather than from its argument; as a static field it keeps the last value
     * assigned by any instance.
     */
    private static UserInfoData pendingSwitchUser;
    /**
     * Account being managed: first set from the first history entry in onCreate, replaced after a
     * successful bind, force rebind, unbind save or account switch, and cleared when a switch
     * fails. canBindMoreAccounts counts its bindings and restoreTtUserId copies its ttUserId.
     */
    public UserInfoData currentAccount = null;
    private static UserInfoData cachedUserInfo;

    /**
     * Sets up the screen and the shared auth holder, then registers four observers: one on the
     * history list that picks the account and starts the requested flow, and three on the view
     * model's bind, unbind and rebind results that turn a response into a LoginStatusEvent. Most
     * flows below report back through those three result values rather than posting events
     * themselves.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AccountLogger.setContext(getApplicationContext());
        // Initialised here and released in onDestroy; bindAccount's authorize call and
        // onActivityResult both use this holder, so it is ready before the history observer can
        // start a bind.
        AccountServiceHolder.getInstance().init(getApplicationContext());

        // Observing with this activity as owner means the first list arrives only once the
        // activity is started, which is also after viewModel below has been assigned.
        LiveData<List<UserInfoData>> historyAccount = ModuleManager.INSTANCE.getService(IDatabaseService.class)
                .getUserInfoDao().getHistoryAccount();
        historyAccount.observe(this,
                new Observer<List<UserInfoData>>() {
                    @Override
                    public void onChanged(List<UserInfoData> userInfoDataList) {
                        // No saved account means nothing to manage. Headless callers still get an
                        // answer: -109800 goes into the result value matching the intent's process
                        // flags, and that value's observer posts the event and finishes; with UI
                        // the screen simply closes.
                        if(userInfoDataList == null || userInfoDataList.isEmpty()){
                            if (isWithoutUi()) {
                                postResponseToViewModel(-109800, "user not login");
                            } else {
                                finish();
                            }
                            return;
                        }

                        // The first entry of the list is the account every later step works on.
                        UserInfoData userInfoData = userInfoDataList.get(0);
                        currentAccount = userInfoData;
                        // 这边保证只被触发一次
                        historyAccount.removeObserver(this);

                        // Detects an unbound account with nothing but default bindings. Example:
                        // userType 2, isBound false and connect_infos holding one entry of
                        // user_type 1 gives true and takes this branch; the same account with
                        // userType 99 gives false, because hasOnlyDefaultBindings rejects type 99
                        // before looking at the entries.
                        if(userInfoData.userType != 1 && !userInfoData.isBound && hasOnlyDefaultBindings(userInfoData)){
                            // 当前账号不能被绑定
                            if(isWithoutUi()) {
                                // Headless: -1005 is written to the bind result whichever process
                                // the intent asked for, so the bind observer's generic
                                // ServerErrorCodeMapping branch reports it and finishes.
                                UserInfoResponse userInfoResponse = new UserInfoResponse();
                                userInfoResponse.code = -1005;
                                userInfoResponse.message = getString(R.string.gsdk_account_account_cannot_bind);
                                ViewModelProviders.of(AccountManagementActivity.this)
                                        .get(AccountViewModel.class).getBindResult().setValue(userInfoResponse);
                                return;
                            }

                            // With the global multi-bind flag on, the bind screen is still shown;
                            // otherwise a toast explains the account cannot be bound and the
                            // activity closes without posting any event.
                            if (AccountConstants.AuthConfig.multiBindStatus) {
                                // multiBindStatus.true 允许被绑定
                                showBindNavGraph(userInfoData);
                            } else {
                                AccountLogger.setContext(getApplicationContext());
                                gsdk.impl.account.toutiao.AccountLogger.showToast(getApplicationContext(), getString(R.string.gsdk_account_account_cannot_bind));
                                finish();
                            }
                            return;
                        }

                        // Headless routing by intent extras, checked in this order:
                        // is_in_bind_process wins over is_in_rebind_process, and anything else is
                        // an unbind. The bind type defaults to 1; the rebind type, agree flag and
                        // unbind type default to -1. An unbind type of -1 makes unbindWithoutUi
                        // return before any request, and an agree flag of -1 is not 0, so
                        // forceRebind goes ahead with the forced request.
                        if(isWithoutUi()) {
                            if(getIntent().getBooleanExtra("is_in_bind_process", false)) {
                                bindAccount(userInfoData, getIntent().getIntExtra("without_ui_type", 1));
                            }else if(getIntent().getBooleanExtra("is_in_rebind_process", false)) {
                                int rebindType = getIntent().getIntExtra("without_ui_force_rebind_type", -1);
                                int isAgree = getIntent().getIntExtra("without_ui_force_rebind", -1);
                                forceRebind(userInfoData, rebindType, isAgree);
                            }else {
                                unbindWithoutUi(userInfoData, getIntent().getIntExtra("without_ui_unbind_type", -1));
                            }
                        } else {
                            showBindNavGraph(userInfoData);
                        }
                    }
                }
        );

        // All flows read and write results through this instance; ViewModelProviders returns the
        // same instance for the later lookups made with this activity.
        viewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        viewModel.getBindResult().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse userInfoResponse) {
                // Dismissed first, before the null check, so the loading dialog closes on success,
                // on failure and on headless errors alike.
                dismissLoadingDialog();
                if (null != userInfoResponse) {
                    // Success needs both code 0 and data. The new user id and token go into the
                    // SDK config, app-log headers are refreshed, the account manager's current
                    // user is replaced, and a LoginStatusEvent with source 7 (headless) or 3 (UI)
                    // is posted before closing.
                    if (0 == userInfoResponse.code && null != userInfoResponse.data) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                                .setsUserId(userInfoData.userId);
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                                .setTtToken(userInfoData.token);
                        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .appLogUpdateCustomHeaders();
                        ToutiaoAccountManager.getInstance().setCurrentUserInfo(ToutiaoAccountManager.getInstance().toTTUserInfo(userInfoData));

                        TTUserInfoResult result = new TTUserInfoResult();
                        result.data = ToutiaoAccountManager.getInstance().getCurrentUserInfo();
                        result.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result,
                                getLoginSource()
                        );

                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                        return;
                    }

                    // Headless failures are converted into an SDK error code, keeping the raw code
                    // as the internal code. Examples: -3000 becomes -103001; -1014 becomes
                    // -101006; -109800 and the platform codes -105020, -105021 and -105022 pass
                    // through unchanged; -100001 is replaced by the nested auth error; any other
                    // code goes through ServerErrorCodeMapping.
                    if (isWithoutUi()) {
                        TTUserInfoResult result = new TTUserInfoResult();
                        int errorCode;
                        int internalErrorCode;
                        String message;
                        String detailedMessage = "";
                        if (userInfoResponse.code == -3000) {
                            errorCode = -103001;
                            internalErrorCode = -3000;
                            message = userInfoResponse.message;
                        } else if (userInfoResponse.code == -100001) {
                            // For -100001 the cause lies in the nested errorCode and detail
                            // fields, such as those bindAccount's authorization failure callback
                            // fills from the parsed origin codes. The detail pair is joined into
                            // the detailed message, for example detail code 12 with message x
                            // gives code=12,messsage=x.
                            detailedMessage = "code=" + userInfoResponse.detailErrorCode + ",messsage=" + userInfoResponse.detailErrorMsg;
                            errorCode = ErrorCodeMapper.convertAuthLoginErrorCode(userInfoResponse.errorCode);
                            // The response's own code is overwritten with the nested error so
                            // internalErrorCode carries it; this changes the object still held by
                            // the bind result value.
                            userInfoResponse.code = userInfoResponse.errorCode;
                            internalErrorCode = userInfoResponse.code;
                            message = userInfoResponse.message;
                        } else if (userInfoResponse.code == -109800
                                || userInfoResponse.code == -105020
                                || userInfoResponse.code == -105021
                                || userInfoResponse.code == -105022
                        ) {
                            errorCode = userInfoResponse.code;
                            internalErrorCode = userInfoResponse.code;
                            message = userInfoResponse.message;
                        } else if (userInfoResponse.code == -1014) {
                            errorCode = -101006;
                            internalErrorCode = userInfoResponse.code;
                            message = userInfoResponse.message;
                            detailedMessage = "";
                        } else {
                            errorCode = ServerErrorCodeMapping.convertServerErrorCode(userInfoResponse.code);
                            internalErrorCode = userInfoResponse.code;
                            message = userInfoResponse.message;
                        }
                        result.gsdkError = new GSDKError(errorCode, message, internalErrorCode, userInfoResponse.message, detailedMessage);
                        // Failure events still carry a non-null TTUserInfo; it holds only the
                        // conflicting user id when the response has data, otherwise it stays
                        // empty.
                        result.data = new TTUserInfo();
                        if(userInfoResponse.data != null) {
                            result.data.setConflictUserId(userInfoResponse.data.conflictUserId);
                        }

                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result,
                                getLoginSource()
                        );

                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    } else {
                        // With UI the failure is only toasted and the activity stays open, leaving
                        // the bind screen available for another attempt.
                        GAccountToast.newBuilder(AccountManagementActivity.this, userInfoResponse.message);
                    }
                }
            }
        });

        // Unbind outcomes, reported with login source 10. Unlike the bind observer it does not
        // dismiss the loading dialog, and with UI a failed response produces neither a toast nor
        // an event.
        viewModel.getUnbindResult().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse userInfoResponse) {
                if (null != userInfoResponse) {
                    if (0 == userInfoResponse.code && null != userInfoResponse.data) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                                .setsUserId(userInfoData.userId);
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                                .setTtToken(userInfoData.token);
                        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .appLogUpdateCustomHeaders();
                        ToutiaoAccountManager.getInstance().setCurrentUserInfo(ToutiaoAccountManager.getInstance().toTTUserInfo(userInfoData));

                        TTUserInfoResult result = new TTUserInfoResult();
                        result.data = ToutiaoAccountManager.getInstance().getCurrentUserInfo();
                        result.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result,
                                10
                        );

                        EventBus.getDefault().post(loginStatusEvent);
                        finish();

                    } else if (isWithoutUi()) {
                        TTUserInfoResult result = new TTUserInfoResult();
                        int errorCode;
                        if (userInfoResponse.code == -3000) {
                            errorCode = -103001;
                        } else if (userInfoResponse.code == -109800) {
                            errorCode = userInfoResponse.code;
                        } else {
                            errorCode = ServerErrorCodeMapping.convertServerErrorCode(userInfoResponse.code);
                        }
                        result.gsdkError = new GSDKError(errorCode, userInfoResponse.message, userInfoResponse.code, userInfoResponse.message);

                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result,
                                10
                        );
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    }
                }
            }
        });

        // Force rebind outcomes, reported with login source 11. A declined rebind from forceRebind
        // arrives here as code 0 with the unchanged user data, so it takes the success path: that
        // same account is set current again and a code-0 event carrying the cancel message is
        // posted.
        viewModel.getRebindResult().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse userInfoResponse) {

                if (null != userInfoResponse) {
                    if (0 == userInfoResponse.code && null != userInfoResponse.data) {

                        UserInfoData userInfoData = userInfoResponse.data;
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                                .setsUserId(userInfoData.userId);
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                                .setTtToken(userInfoData.token);
                        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .appLogUpdateCustomHeaders();
                        ToutiaoAccountManager.getInstance().setCurrentUserInfo(ToutiaoAccountManager.getInstance().toTTUserInfo(userInfoData));

                        TTUserInfoResult result = new TTUserInfoResult();
                        result.data = ToutiaoAccountManager.getInstance().getCurrentUserInfo();
                        result.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message);
                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result,
                                11
                        );

                        EventBus.getDefault().post(loginStatusEvent);
                        finish();

                    } else if (isWithoutUi()) {
                        // Same headless mapping as for unbind, posted with source 11 before
                        // closing.
                        TTUserInfoResult result = new TTUserInfoResult();
                        int errorCode;
                        if (userInfoResponse.code == -3000) {
                            errorCode = -103001;
                        } else if (userInfoResponse.code == -109800) {
                            errorCode = userInfoResponse.code;
                        } else {
                            errorCode = ServerErrorCodeMapping.convertServerErrorCode(userInfoResponse.code);
                        }
                        result.gsdkError = new GSDKError(errorCode, userInfoResponse.message, userInfoResponse.code, userInfoResponse.message);

                        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result,
                                11
                        );
                        EventBus.getDefault().post(loginStatusEvent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Routes a synthetic response to whichever result value the intent's process flags select,
     * using the same precedence as onCreate: bind, then rebind, otherwise unbind. That value's
     * observer then maps the code, posts the event and closes the activity.
     */
    private void postResponseToViewModel(int code, String errorMessage) {
        UserInfoResponse userInfoResponse = UserInfoResponse.newUserInfoResponse(code, errorMessage);
        if(getIntent().getBooleanExtra("is_in_bind_process", false)) {
            ViewModelProviders.of(AccountManagementActivity.this)
                    .get(AccountViewModel.class).getBindResult().setValue(userInfoResponse);
        } else if (getIntent().getBooleanExtra("is_in_rebind_process", false)){
            ViewModelProviders.of(AccountManagementActivity.this)
                    .get(AccountViewModel.class).getRebindResult().setValue(userInfoResponse);
        } else {
            ViewModelProviders.of(AccountManagementActivity.this)
                    .get(AccountViewModel.class).getUnbindResult().setValue(userInfoResponse);
        }
    }

    /**
     * Starts the bind navigation graph at the account management screen, passing the user as a
     * serializable argument. If the host fragment is not found nothing is shown and the activity
     * stays open with no event posted.
     */
    private void showBindNavGraph(UserInfoData userInfoData) {
        Bundle args = new Bundle();
        args.putSerializable(BundleKeys.USER_INFO, userInfoData);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.account_nav_host_fragment);
        if (host != null) {
            final NavController navController = host.getNavController();
            final NavGraph graph = navController.getNavInflater().inflate(R.navigation.nav_bind_graph);
            graph.setStartDestination(R.id.account_management);
            navController.setGraph(graph, args);
        }
    }

    /**
     * Every headless branch hinges on this one intent flag; it defaults to false, meaning the UI
     * flow.
     */
    private boolean isWithoutUi(){
        return getIntent().getBooleanExtra("is_without_ui", false);
    }

    /**
     * Binds a third-party login to the user. Checks run in order: null user (silent return), bind
     * limit, and for type 15 whether the platform plugin and app are available; each later failure
     * writes a response to the bind result. Otherwise authorization, or email login for type 17,
     * runs first, and only its success sends the bind request through onBindResult.
     */
    public void bindAccount(final UserInfoData userInfoData, final int type) {

        if (userInfoData == null){
            return;
        }

        // 已经达到最大绑定数
        if (!canBindMoreAccounts()) {
            UserInfoResponse response = new UserInfoResponse();
            response.code = -1022;
            response.message = ModuleManager.INSTANCE
                    .getService(IMainInternalService.class)
                    .getAppContext()
                    .getResources()
                    .getString(R.string.gsdk_account_bind_limit);

            AccountEventReporter.reportBindResult(false, type,
                    response.code, response.message, 0);

            ViewModelProviders.of(this).get(AccountViewModel.class).getBindResult().setValue(response);

            if(userInfoData.userType == 1) {
                AccountMonitor.monitorBindFailure(response.code, response.message,"bsdk_fail",
                        userInfoData.userId, PlatformUtils.getPlatformName(type), true);
            } else {
                AccountMonitor.monitorBindFailure(response.code, response.message,"bsdk_fail",
                        userInfoData.userId, PlatformUtils.getPlatformName(type), false);
            }

            return;
        }

        // Type 15 needs the platform service registered under tiktok and its app able to
        // authorize. A missing service gives -105022 and a missing app -105021; both pass through
        // the headless mapping unchanged. These early returns send no start or result report.
        if(type == 15){
            IThirdAuthorizeService tiktokAuthService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "tiktok");
            if (tiktokAuthService == null) {

                UserInfoResponse response = new UserInfoResponse();
                response.code = -105022;
                response.message = getApplication().getResources().getString(R.string.gsdk_account_platform_plugin_not_installed);
                ViewModelProviders.of(AccountManagementActivity.this)
                        .get(AccountViewModel.class).getBindResult().setValue(response);
                return;
            } else if(!tiktokAuthService.isAppInstalledAndSupportAuthorization(this)) {
                UserInfoResponse response = new UserInfoResponse();
                response.code = -105021;
                response.message = getApplication().getResources().getString(R.string.gsdk_account_tiktok_not_installed);
                ViewModelProviders.of(AccountManagementActivity.this)
                        .get(AccountViewModel.class).getBindResult().setValue(response);
                return;
            }
        }

        AccountEventReporter.reportBindStart(userInfoData, 0,
                PlatformUtils.getPlatformName(type));

        // Request body for the bind call, captured by the callbacks below and sent by onBindResult
        // once authorization succeeds. flag is 1 for an already bound account and 0 otherwise.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("flag", userInfoData.isBound ? 1 : 0);
        params.put("bind_type", type);
        params.put("user_type", userInfoData.userType);
        params.put("user_id", userInfoData.userId);
        params.put("token", userInfoData.token);

        // Taken before authorization, so the duration passed to the bind monitor includes the time
        // spent authorizing.
        final long startTime = System.currentTimeMillis();

        //先登出google账号
        if (type == 5) {
            IThirdAuthorizeService googleAuthService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
            if (googleAuthService != null) {
                HashMap<String, String> statisticsMap = new HashMap<>();
                statisticsMap.put("operation_type", "logout");
                googleAuthService.sendAuth(null, statisticsMap, null);
            }
        }

        // Every type except 17 goes through the shared third-party authorize flow; 17 is the email
        // path, which reads the address and password from the intent extras.
        if(type != 17){
            AccountServiceHolder.getInstance().authorize(this,
                    PlatformUtils.getPlatformByCode(type),
                    new AuthCallbackHolder.AuthCallback() {
                @Override
                public void onSuccess(UserInfoResponse response) {
                    onBindResult(response, userInfoData, type, params, startTime);
                }

                @Override
                public void onFailure(int loginType, String errorMessage, String error) {
                    String msg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().
                            getString(R.string.gsdk_account_authorization_failure);

                    UserInfoResponse response = new UserInfoResponse();
                    response.code = loginType;
                    if(loginType==-105020 || loginType==-105021 ||loginType==-105022){
                        response.message = errorMessage;
                    }else {
                        response.message = msg;
                    }
                    ErrorCodeMapper.OriginErrorCodes codes = ErrorCodeMapper.parseOriginErrorCodes(error);
                    if (codes.getError() != Integer.MIN_VALUE) {
                        response.errorCode = codes.getError();
                        response.errorMsg = codes.getErrorMsg();
                        response.detailErrorCode = codes.getDetailErrorCode();
                        response.detailErrorMsg = codes.getDetailErrorMsg();
                    }

                    AccountEventReporter.reportBindResult(false, type,
                            loginType, errorMessage, 0);

                    ViewModelProviders.of(AccountManagementActivity.this)
                            .get(AccountViewModel.class).getBindResult().setValue(response);
                }
            },null,
               false);
        }else{
            final String email = getIntent().getStringExtra("email");
            final String password = getIntent().getStringExtra("email_password");
            EmailLoginManager.INSTANCE.emailLogin(this, email, password, new EmailLoginManager.UserInfoCallback() {
                @Override
                public void onSuccess(UserInfoResponse response) {
                    onEmailSuccess(response);
                }

                @Override
                public void onFailed(UserInfoResponse response) {
                    onEmailFailed(response);
                }

                private void onEmailSuccess(UserInfoResponse response) {
                    onBindResult(response, userInfoData, type, params, startTime);
                }

                // Email failure skips the bind result value and posts the event itself, so it is
                // sent in UI mode too, its code is not converted by the headless mapping, and the
                // bind observer never dismisses the loading dialog for it.
                private void onEmailFailed(UserInfoResponse response) {
                    AccountEventReporter.reportBindResult(false, type,
                            response.errorCode, response.errorMsg, 0);

                    TTUserInfoResult result = new TTUserInfoResult();
                    result.gsdkError = new GSDKError(response.code, response.message, response.errorCode, response.errorMsg);
                    result.data = new TTUserInfo();
                    LoginStatusEvent event;
                    event = new LoginStatusEvent(result, getLoginSource());
                    EventBus.getDefault().post(event);

                    finish();
                }
            });
        }
    }

    /**
     * Unbinds a platform without UI. A null user or a type of -1 returns without any request or
     * event. Otherwise the unbind request is sent and its resource observed; the outcome is
     * written to the unbind result, whose observer posts the event and closes the activity.
     */
    public void unbindWithoutUi(UserInfoData userInfoData, int unbindType) {
        if(userInfoData == null) {
            return;
        }

        if (unbindType == -1) {
            return;
        }

        Timber.tag(TAG).d("unBindWithoutUI -> start unbind, userInfoData:%s, type:%d", userInfoData, unbindType);

        AccountEventReporter.reportUnbindStart(userInfoData, 0, PlatformUtils.getPlatformName(unbindType));

        // The body carries the type being removed plus the user's type and token; unlike bind, no
        // user id or bound flag is sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("unbind_type", unbindType);
        params.put("user_type", userInfoData.userType);
        params.put("token", userInfoData.token);

        final long startTime = System.currentTimeMillis();
        // The request is started before observing; a LiveData hands a newly added observer its
        // latest value, so a quick response is still delivered.
        viewModel.unbind(params);
        viewModel.getUnbindResource().observe(this,
                new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(Resource<UserInfoResponse> resource) {
                        if (resource == null) {
                            return;
                        }
                        switch (resource.status) {
                            // Network-level failure: reported with -3000, the unbind result
                            // receives the factory's network error response, and the failure is
                            // monitored under the same code.
                            case ERROR:
                                AccountEventReporter.reportUnbindResult(true, unbindType,
                                        -3000, resource.message, 0);
                                ViewModelProviders.of(AccountManagementActivity.this)
                                        .get(AccountViewModel.class).getUnbindResult().setValue(ErrorResponseFactory.networkErrorResponse());

                                if(userInfoData != null){
                                    AccountMonitor.monitorUnbindFailure(
                                            -3000,
                                            resource.message,
                                            "bsdk_fail",
                                            userInfoData.userId,
                                            PlatformUtils.getPlatformName(unbindType));
                                }

                                break;
                            case SUCCESS:
                                UserInfoResponse response = resource.data;
                                if (response == null) {
                                    return;
                                } else if (response.isSuccess()) {
                                    long endTime = System.currentTimeMillis();
                                    if (AccountStartup.shouldUpdate(response.data)) {
                                        AccountStartup.update(response.data);
                                        AccountStartup.notifyUpdated(response.data);
                                    }

                                    // Runs before canUnbindAccount, which compares connect entries
                                    // against this ttUserId.
                                    restoreTtUserId(response.data);

                                    if (canUnbindAccount(unbindType, response.data)) {
                                        logoutAndSwitchAccount(response.data);
                                    } else {
                                        // isScLogin is cleared before saving, as in the bind and
                                        // rebind success paths.
                                        if(response.data != null){
                                            response.data.isScLogin = 0;
                                        }
                                        new LocalAccountSaver().save(response.data);
                                        currentAccount = response.data;
                                    }
                                    AccountEventReporter.reportUnbindResult(true, unbindType,
                                            0, "", 0);

                                    ViewModelProviders.of(AccountManagementActivity.this)
                                            .get(AccountViewModel.class).getUnbindResult().setValue(response);

                                    if(userInfoData != null) {
                                        AccountMonitor.monitorUnbindSuccess(Long.valueOf(userInfoData.userId),PlatformUtils.getPlatformName(unbindType),endTime-startTime);
                                    }
                                } else {
                                    // Server-side failure: the server's own code and message are
                                    // reported, published to the unbind result and monitored.
                                    AccountEventReporter.reportUnbindResult(true, unbindType,
                                            response.code, response.message, 0);
                                    ViewModelProviders.of(AccountManagementActivity.this)
                                            .get(AccountViewModel.class).getUnbindResult().setValue(response);

                                    if(userInfoData != null && response != null){
                                        AccountMonitor.monitorUnbindFailure(
                                                response.code, response.message,
                                                "bsdk_fail",
                                                userInfoData.userId,
                                                PlatformUtils.getPlatformName(unbindType));
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Handles the answer to a forced rebind. isForce 0 means declined: the current account is
     * logged out, the cancel is reported as a failed bind with -1014, and the rebind result gets
     * code 0 with the unchanged user. Any other value, including the -1 default, sends the bind
     * request again with force set to 1 and reports through the rebind result.
     */
    public void forceRebind(final UserInfoData userInfoData, final int type, int isForce) {
        if(userInfoData == null) {
            return;
        }

        if (isForce == 0) {
            //1.登出当前账号
            logoutCurrentAccount(userInfoData);

            //2.告知外部不进行强制绑定
            UserInfoResponse response = new UserInfoResponse();
            response.code = 0;
            response.message = getString(R.string.gsdk_account_force_rebind_cancel_no_ui);
            response.data = userInfoData;
            AccountEventReporter.reportBindResult(false, type,
                    -1014, response.message, 0);

            ViewModelProviders.of(this).get(AccountViewModel.class).getRebindResult().setValue(response);
        } else {

            AccountEventReporter.reportForceRebindStart(userInfoData, 0,
                    PlatformUtils.getPlatformName(type));

            //放弃之前的账号
            HashMap<String, Object> params = new HashMap<>();
            // Same body as a normal bind plus force=1; flag is 1 for an already bound account.
            params.put("flag", userInfoData.isBound ? 1 : 0);
            params.put("bind_type", type);
            params.put("force", 1);
            params.put("user_type", userInfoData.userType);
            params.put("user_id", userInfoData.userId);
            params.put("token", userInfoData.token);

            //先登出google账号
            if (type == 5) {
                IThirdAuthorizeService googleAuthService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
                if (googleAuthService != null) {
                    HashMap<String, String> statisticsMap = new HashMap<>();
                    statisticsMap.put("operation_type", "logout");
                    googleAuthService.sendAuth(null, statisticsMap, null);
                }
            }

            // Taken after the body is built; this method has no authorization step, so the
            // monitored duration covers only the request.
            final long startTime = System.currentTimeMillis();
            viewModel.forceRebind(params);
            viewModel.getForceRebindResource().observe(this, new Observer<Resource<UserInfoResponse>>() {
                @Override
                public void onChanged(Resource<UserInfoResponse> resource) {
                    if (resource == null) {
                        return;
                    }
                    switch (resource.status) {
                        // Network failure: the Google session and the current account are both
                        // logged out, -3000 is reported and monitored, and the rebind result gets
                        // the factory network error.
                        case ERROR: {
                            logoutGoogleAccount();
                            logoutCurrentAccount(userInfoData);

                            AccountEventReporter.reportBindResult(false, type,
                                    -3000, resource.message, 0);

                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class)
                                    .getRebindResult()
                                    .setValue(ErrorResponseFactory.networkErrorResponse());

                            if(userInfoData != null){
                                if(userInfoData.userType == 1) {
                                    AccountMonitor.monitorBindFailure(
                                            -3000,
                                            resource.message,
                                            "bsdk_fail",
                                            userInfoData.userId,
                                            PlatformUtils.getPlatformName(type),
                                            true);
                                } else {
                                    AccountMonitor.monitorBindFailure(
                                            -3000,
                                            resource.message,
                                            "bsdk_fail",
                                            userInfoData.userId,
                                            PlatformUtils.getPlatformName(type),
                                            false);
                                }
                            }

                            break;
                        }
                        case SUCCESS: {
                            UserInfoResponse response = resource.data;
                            if (response == null) {
                                return;
                            } else if (response.isSuccess()) {
                                long endTime = System.currentTimeMillis();
                                if(null != response.data) {
                                    response.data.ttUserId = getPuidForType(type, response.data);
                                    response.data.isScLogin = 0;
                                }
                                // The account manager's current user, the local record and
                                // currentAccount all take the server's record, and the
                                // guest-entrance flag is turned off.
                                ToutiaoAccountManager.getInstance().setCurrentUserInfo(ToutiaoAccountManager.getInstance().toTTUserInfo(response.data));
                                new LocalAccountSaver().save(response.data);
                                currentAccount = response.data;
                                SpUtil.setSharedPreferences("is_guest_entrance", false,
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                                AccountEventReporter.reportBindResult(true, type,
                                        0, "", 0);

                                ViewModelProviders.of(AccountManagementActivity.this)
                                        .get(AccountViewModel.class).getRebindResult().setValue(response);

                                if(userInfoData != null){
                                    if(userInfoData.userType == 1) {
                                        AccountMonitor.monitorBindSuccess(
                                                userInfoData.userId,
                                                PlatformUtils.getPlatformName(type),
                                                true,
                                                endTime-startTime);
                                    } else {
                                        AccountMonitor.monitorBindSuccess(
                                                userInfoData.userId,
                                                PlatformUtils.getPlatformName(type),
                                                false,
                                                endTime-startTime);
                                    }
                                }

                                SpUtil.setSharedPreferences("is_guest_entrance", false,
                                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            } else {
                                // Rejected by the server: the same logouts as the network case,
                                // but the server's code and message are reported, passed on and
                                // monitored.
                                logoutGoogleAccount();
                                logoutCurrentAccount(userInfoData);

                                AccountEventReporter.reportBindResult(false, type,
                                        response.code, response.message, 0);

                                ViewModelProviders.of(AccountManagementActivity.this)
                                        .get(AccountViewModel.class).getRebindResult().setValue(response);

                                if(userInfoData != null && response != null){
                                    if(userInfoData.userType == 1) {
                                        AccountMonitor.monitorBindFailure(
                                                response.code, response.message,
                                                "bsdk_fail",
                                                userInfoData.userId,
                                                PlatformUtils.getPlatformName(type),
                                                true);
                                    } else {
                                        AccountMonitor.monitorBindFailure(
                                                response.code, response.message,
                                                "bsdk_fail",
                                                userInfoData.userId,
                                                PlatformUtils.getPlatformName(type),
                                                false);
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
    }


    /**
     * Same logout request to the Google service that bindAccount and forceRebind send for type 5;
     * here it runs after a failed bind or rebind. Does nothing when no Google service is
     * registered.
     */
    private void logoutGoogleAccount() {
        IThirdAuthorizeService googleAuthService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, "google");
        if (googleAuthService != null) {
            HashMap<String, String> statisticsMap = new HashMap<>();
            statisticsMap.put("operation_type", "logout");
            googleAuthService.sendAuth(null, statisticsMap, null);
        }
    }

    /**
     * Activity results are forwarded to the auth holder so third-party sign-ins that report
     * through them can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AccountServiceHolder.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Login source for bind events: 7 when headless, 3 with UI; the unbind and rebind observers
     * use fixed 10 and 11 instead.
     */
    private int getLoginSource() {
        return isWithoutUi() ? 7 : 3;
    }

    /**
     * Releases the holder initialised in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountServiceHolder.getInstance().release();
    }

    /**
     * Logs out the SDK session, then settles the local record. If the user has a non-zero
     * ttUserId, the app switches to that puid and handleSwitchAccountResult saves or deletes the
     * record; otherwise a failed logout deletes the local record and a successful one saves it
     * again. A null result ends the callback with no change.
     */
    public void logoutCurrentAccount(final UserInfoData userInfoData) {
        bdAccountApi = AccountApiImpl.createBDAccountApi(this);
        final String ACTION_LOGOUT = "user_logout";
        bdAccountApi.logout(ACTION_LOGOUT, null, new a_2() {

            @Override
            public void onResponse(BaseApiResult result) {
                final LogoutCall logoutCall = (LogoutCall) result;
                if (logoutCall == null) {
                    return;
                }

                //用户是否有绑定非自身账号
                if (userInfoData != null && userInfoData.ttUserId != 0) {
                    pendingSwitchUser = userInfoData;

                    SwitchAccountHelper.switchAccount(userInfoData.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                        @Override
                        public void onResult(Resource<TTSwitchAccountResponse> response) {
                            handleSwitchAccountResult(response);
                        }
                    });
                } else {
                    if (!logoutCall.success) {
                        deleteLocalAccount(userInfoData);
                        return;
                    }

                    new LocalAccountSaver().save(userInfoData);
                }
            }
        });
    }

    /**
     * Deletes the user's local record on a pool thread, keeping database work off the main thread.
     * The first-user check runs before deleting, while the row still exists; if a row was deleted
     * and it was that user, the login flag is cleared. Auto-login is switched off whenever both
     * the DAO and user are present, even if nothing was deleted.
     */
    private void deleteLocalAccount(final UserInfoData userInfoData) {
        final UserInfoDao userInfoDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (null != userInfoDao && null != userInfoData) {
                    boolean isDeleteFirstUser = LatestLoginInfoManager2.isDeleteFirstUserInfo(userInfoDao, userInfoData);
                    if ((userInfoDao.deleteAccount(userInfoData) > 0) && isDeleteFirstUser) {
                        LatestLoginInfoManager2.setGsdkAccountIsLogin(false);
                    }
                    SpUtil.setSharedPreferences("is_auto_login", false,
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                }
            }
        });
    }

    /**
     * Decides whether the unbind result should log out and switch. True when the user has no
     * non-default bindings; false for userType 100; false when an entry of the converted
     * TTUserInfo has the ttUserId as its user id but a type other than the unbound one. Example:
     * ttUserId 500 with entries [{userId 500, user_type 5}]: unbinding type 5 gives true, type 15
     * gives false.
     */
    public boolean canUnbindAccount(int type, UserInfoData userInfoData) {
        boolean result = true;

        // 只绑定了默认账号，即可解绑
        if (!hasNonDefaultBindings(userInfoData)) {
            return true;
        }

        if (userInfoData.userType == 100){
            return false;
        }

        if(userInfoData != null){
            TTUserInfo ttUserInfo = ToutiaoAccountManager.getInstance()
                    .toTTUserInfo(userInfoData);

            if(ttUserInfo != null && !ttUserInfo.getConnect_infos().isEmpty()){
                for(int iterator = 0; iterator < ttUserInfo.getConnect_infos().size(); iterator++) {
                    if(ttUserInfo.getConnect_infos().get(iterator).userId ==
                            userInfoData.ttUserId
                            && ttUserInfo.getConnect_infos().get(iterator).user_type != type
                    ){
                        return false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Logs out after an unbind, then picks the next account. With only default bindings a failed
     * logout deletes the local record and a successful one saves it. Otherwise ttUserId is set to
     * the last non-zero puid and the app switches to it, handleSwitchAccountResult then saving or
     * deleting the record. A null result or conversion ends the callback with no change.
     */
    public void logoutAndSwitchAccount(final UserInfoData userInfoData) {
        bdAccountApi = AccountApiImpl.createBDAccountApi(this);
        final String ACTION_LOGOUT = "user_logout";
        bdAccountApi.logout(ACTION_LOGOUT, null, new a_2() {
            @Override
            public void onResponse(BaseApiResult result) {
                final LogoutCall logoutCall = (LogoutCall) result;
                if(logoutCall == null || ToutiaoAccountManager.getInstance().toTTUserInfo(userInfoData) == null) {
                    return;
                }

                boolean hasOnlyDefaultAccount = hasOnlyDefaultBindings(userInfoData);

                if(hasOnlyDefaultAccount){
                    if (!logoutCall.success) {
                        deleteLocalAccount(userInfoData);
                        return;
                    }

                    new LocalAccountSaver().save(userInfoData);

                    return;
                }else{
                    userInfoData.ttUserId = findLastPuid(userInfoData);
                }

                //切号
                pendingSwitchUser = userInfoData;

                SwitchAccountHelper.switchAccount(userInfoData.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                    @Override
                    public void onResult(Resource<TTSwitchAccountResponse> response) {
                        handleSwitchAccountResult(response);
                    }
                });
            }
        });
    }


    /**
     * True for a null user, a missing list or an empty list. userType 99 gives false whenever the
     * list has entries; other users give true only if every entry has user_type 1. Example:
     * user_types [1, 1] give true, [1, 5] give false.
     */
    private boolean hasOnlyDefaultBindings(UserInfoData userInfoData){
        if (userInfoData == null){
            return true;
        }

        if (userInfoData.connect_infos == null){
            return true;
        }

        if (userInfoData.connect_infos.isEmpty()){
            return true;
        }

        if (userInfoData.userType == 99) {
            return false;
        }

        for(int iterator = 0; iterator < userInfoData.connect_infos.size(); iterator++){
            if (userInfoData.connect_infos.get(iterator).user_type != 1){
                return false;
            }
        }

        return true;
    }

    /**
     * Not the exact negation of hasOnlyDefaultBindings: a userType 99 user whose entries are all
     * user_type 1 gets false from both. True only if some entry has a user_type other than 1; a
     * null user or a missing or empty list gives false.
     */
    private boolean hasNonDefaultBindings(UserInfoData userInfoData){
        if (userInfoData == null){
            return false;
        }

        if (userInfoData.connect_infos == null){
            return false;
        }

        if (userInfoData.connect_infos.isEmpty()){
            return false;
        }

        for(int iterator = 0; iterator < userInfoData.connect_infos.size(); iterator++){
            if (userInfoData.connect_infos.get(iterator).user_type != 1){
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps the puid when the server record for the same user comes back without one. Example:
     * currentAccount with userId 42 and ttUserId 900, and a response for userId 42 with ttUserId 0
     * and a type 5 entry, ends with ttUserId 900. Nothing changes without non-default bindings,
     * without currentAccount, for another user, or when ttUserId is already set.
     */
    public void restoreTtUserId(UserInfoData userInfoData) {
        if (hasNonDefaultBindings(userInfoData)) {
            if (currentAccount != null) {
                if (userInfoData.userId == currentAccount.userId) {
                    if (userInfoData.ttUserId == 0) {
                        userInfoData.ttUserId = currentAccount.ttUserId;
                    }
                }
            }
        }
    }

    /**
     * Scans from the end of the list and returns the first non-zero puid it meets, which is the
     * last one in list order. Example: puids [11, 0, 23, 0] give 23. Returns 0 for a null user, a
     * user without non-default bindings, or when every puid is 0.
     */
    private long findLastPuid(UserInfoData userInfoData){
        if (userInfoData == null){
            return 0;
        }

        if(hasNonDefaultBindings(userInfoData)){
            for(int index = userInfoData.connect_infos.size() - 1; index >= 0; index--){
                if(userInfoData.connect_infos.get(index).puid != 0){
                    return userInfoData.connect_infos.get(index).puid;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the puid of the first entry whose user_type equals type; 0 for a null user, a
     * missing or empty list, or no match.
     */
    public long getPuidForType(final int type, UserInfoData userInfoData) {
        if(userInfoData == null
                || userInfoData.connect_infos == null
                || userInfoData.connect_infos.isEmpty()
        ){
            return 0;
        }

        for(int iterator = 0; iterator < userInfoData.connect_infos.size(); iterator++) {
            if(userInfoData.connect_infos.get(iterator).user_type == type){
                return userInfoData.connect_infos.get(iterator).puid;
            }
        }

        return 0;
    }

    /**
     * 切账号结果
     */
    private void handleSwitchAccountResult(Resource<TTSwitchAccountResponse> response) {
        if (response == null) {
            return;
        }

        // Only the SUCCESS status acts. A response message equal to success in any letter case
        // saves pendingSwitchUser and makes it current; another message or no data deletes its
        // local record and clears currentAccount. Any other status leaves both unchanged.
        switch (response.status) {
            case SUCCESS: {
                if (response.data != null) {
                    if (response.data.message.equalsIgnoreCase(SUCCESS_STATUS)) {
                        //最新用户信息保存
                        new LocalAccountSaver().save(pendingSwitchUser);
                        currentAccount = pendingSwitchUser;
                    } else {
                        deleteLocalAccount(pendingSwitchUser);
                        currentAccount = null;
                    }
                } else {
                    deleteLocalAccount(pendingSwitchUser);
                    currentAccount = null;
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Compares the cloud bind_limit with the bindings currentAccount already has. The count is
     * each connect entry not of user_type 1, plus one if accountCode is non-empty; a limit of 0
     * falls back to 10. Example: limit 0 becomes 10, and three non-default entries plus an account
     * code count 4, so true; limit 4 with that account gives false. Without currentAccount the
     * count is 0.
     */
    public boolean canBindMoreAccounts() {
            final int DEFAULT_BIND_MAX = 10;

            int bindLimit = (Integer) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("bind_limit");
            if (bindLimit == 0) {
                bindLimit = DEFAULT_BIND_MAX;
            }

            int bindCount = 0;
            if (currentAccount != null) {
                if (currentAccount.connect_infos != null) {
                    for (ConnectInfoData model : currentAccount.connect_infos) {
                        if (model.user_type != 1) {
                            bindCount++;
                        }
                    }
                }

                if (!TextUtils.isEmpty(currentAccount.accountCode)) {
                    bindCount += 1;
                }
            }

            return (bindLimit > bindCount);
    }

    @Override
    protected String provideScreenOrientation() {
        // Orientation comes from the SDK config; an empty string is returned when no config is
        // available.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().screenOrientation;
        }
        return "";
    }

    @Override
    protected Context changeContextLocale(Context originContext) {

        // Locale handling is delegated to the main internal service.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).changeContextLocale(originContext);

    }

    /**
     * Runs after authorization succeeds: sends the bind request and handles its resource.
     * Observers of the bind resource owned by this activity are removed first, so an earlier
     * attempt's observer does not also act on this result. Does nothing if viewModel is not set.
     */
    private void onBindResult(UserInfoResponse authResponse, UserInfoData userInfoData, int type,HashMap<String, Object> params, long startTime){
        if (viewModel == null) {
            return;
        }

        // 访问网络
        viewModel.bind(params);
        viewModel.getBindResource().removeObservers(this);

        viewModel.getBindResource().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    // Network failure: the current account is logged out, -3000 is reported and
                    // monitored, the bind result gets the factory network error, and the Google
                    // session is logged out last.
                    case ERROR:
                        //账号绑定异常，退出绑定的账号。
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().
                                getString(R.string.gsdk_account_network_error);
                        logoutCurrentAccount(userInfoData);
                        AccountEventReporter.reportBindResult(false, type,
                                -3000, resource.message, 0);

                        ViewModelProviders.of(AccountManagementActivity.this)
                                .get(AccountViewModel.class).getBindResult().setValue(ErrorResponseFactory.networkErrorResponse());

                        if(userInfoData != null){
                            if(userInfoData.userType == 1) {
                                AccountMonitor.monitorBindFailure(
                                                -3000,
                                                resource.message,
                                                "bsdk_fail",
                                                userInfoData.userId,
                                                PlatformUtils.getPlatformName(type),
                                                true);

                            } else {
                                AccountMonitor.monitorBindFailure(-3000,
                                                resource.message,
                                                "bsdk_fail",
                                                userInfoData.userId,
                                                PlatformUtils.getPlatformName(type),
                                                false);

                            }
                        }
                        logoutGoogleAccount();
                        break;

                    case SUCCESS:
                        UserInfoResponse response = resource.data;
                        if (response == null) {
                            return;
                        } else if (response.isSuccess()) {
                            long endTime = System.currentTimeMillis();
                            if (null != response.data ) {
                                // The puid comes from the authorization response, so the saved
                                // record keeps the account just linked; restoreTtUserId and
                                // logoutCurrentAccount later read this field.
                                response.data.ttUserId = authResponse.data.ttUserId;
                                response.data.isScLogin = 0;
                            }

                            ToutiaoAccountManager.getInstance().setCurrentUserInfo(ToutiaoAccountManager.getInstance().toTTUserInfo(response.data));
                            //最新用户信息保存
                            new LocalAccountSaver().save(response.data);
                            // 更新当前用户信息
                            currentAccount = response.data;

                            SpUtil.setSharedPreferences("is_guest_entrance", false,
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            //绑定成功，上报
                            AccountEventReporter.reportBindResult(true, type,
                                    0, "", 0);

                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class).getBindResult().setValue(response);

                            if(userInfoData != null){
                                if(userInfoData.userType == 1) {
                                    AccountMonitor.monitorBindSuccess(
                                            userInfoData.userId,
                                            PlatformUtils.getPlatformName(type),
                                            true,
                                            endTime-startTime);
                                } else {
                                    AccountMonitor.monitorBindSuccess(
                                            userInfoData.userId,
                                            PlatformUtils.getPlatformName(type),
                                            false,
                                            endTime-startTime);
                                }
                            }

                            SpUtil.setSharedPreferences("is_guest_entrance", false,
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        } else {
                            // -1014 skips the failure report and both logouts, leaving the session
                            // in place; the response still reaches the bind result, whose headless
                            // mapping turns -1014 into -101006. Every other code is reported and
                            // logs out the current and Google accounts.
                            if (response.code != -1014) {
                                AccountEventReporter.reportBindResult(false, type,
                                        response.code, response.message, 0);

                                logoutCurrentAccount(userInfoData);
                                logoutGoogleAccount();
                            }

                            ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountViewModel.class).getBindResult().setValue(response);
                            if(userInfoData != null && userInfoData != null){
                                if(userInfoData.userType == 1) {
                                    AccountMonitor.monitorBindFailure(
                                            response.code, response.message,
                                            "bsdk_fail",
                                            userInfoData.userId,
                                            PlatformUtils.getPlatformName(type),
                                            true);
                                } else {
                                    AccountMonitor.monitorBindFailure(
                                            response.code, response.message,
                                            "bsdk_fail",
                                            userInfoData.userId,
                                            PlatformUtils.getPlatformName(type),
                                            false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Posts a cancel (-102801, source 3) only when the nav host shows fragments and its child back
     * stack is empty; with entries on that back stack no event is posted. Normal back handling
     * follows in both cases.
     */
    @Override
    public void onBackPressed() {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.account_nav_host_fragment);
        List<Fragment> fragmentList = host.getChildFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty() && host.getChildFragmentManager().getBackStackEntryCount() == 0) {
            TTUserInfoResult result = new TTUserInfoResult();
            result.gsdkError = new GSDKError(-102801, "");
            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result,
                    3
            );
            EventBus.getDefault().post(loginStatusEvent);
        }
        super.onBackPressed();
    }
}
