/*
 * Turns platform authorization results into gsdk logins and keeps user records in step across the
 * account formats. createPlatformAuthWithFlag builds a login context whose callbacks report timing
 * and convert the passport user into UserInfoData. For a plain login they may first offer to bind
 * the guest account, then hand off to performPassportLogin, which logs in against the gsdk server
 * and reports back through the LoginResultHandler. onUserInfoResult and onSwitchAccountResult take
 * Resource results from other flows, save or route on success and report failures under fixed
 * codes such as -3000 and -100000. The remaining methods convert between UserInfoData, TTUserInfo
 * and passport user objects, deriving the user type and linked-platform names from the bind map.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable;
import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Handles third-party authorization, passport login and account switching results,
 * and converts passport account data into gsdk user info.
 */
public class UserInfoManager implements AccountActionHandler {


    /**
     * Private so that every caller shares the one instance from getInstance, and with it the
     * single lastUserInfoResponse that onUserInfoResult updates.
     */
    private UserInfoManager() {
    }

    /**
     * volatile is what makes the double-checked locking in getInstance sound: a thread that reads
     * a non-null value also sees the fully constructed object.
     */
    private static volatile UserInfoManager instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null context, otherwise a login context whose callbacks do the rest of
     * the work later. openWithBoolFlag only affects the is_check_bind field that
     * performPassportLogin sends in i18n builds. fromTag is passed through unchanged to the
     * login-result reports.
     */
    @Override
    public com.bytedance.sdk.account.platform.base.b createPlatformAuthWithFlag(Context context, Platform platform, LoginResultHandler callback, String fromTag, boolean openWithBoolFlag) {
        // Taken before any other work, so the durations that onLoginSuccess and onLoginError
        // compute cover the whole time spent in the platform's authorization screen.
        final long authUserInfoStartTime = System.currentTimeMillis();
        if (context == null) {
            return null;
        }
        // Computed once and captured by the callbacks. It feeds the stored login way, the platform
        // names in every report and the CN check against codes 3, 4 and 14 in onLoginError.
        final int gsdkPlatForm = PlatformUtils.getPlatformCode(platform);

        // Only callbacks that are not a ThirdPartyAuthHandler record this platform as the login
        // way. This matters later, because resolveUserType and the failure reports read the stored
        // login way.
        if (!(callback instanceof LoginResultHandler.ThirdPartyAuthHandler)) {
            final IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
            configService.setLoginWay(PlatformUtils.getPlatformName(gsdkPlatForm));
        }
        final BaseGameActivity gameActivity;
        // Only a game activity with a UI flag set is used to show loading and dialogs
        if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag() != 0 && context instanceof BaseGameActivity) {
            gameActivity = (BaseGameActivity) context;
        } else {
            gameActivity = null;
        }
        // Created up front but only used by bindVisitorAndLogin when the user accepts the
        // guest-binding dialog.
        final com.bytedance.sdk.account.api.AccountApi passportApi = com.bytedance.sdk.account.impl.AccountApiImpl.createBDAccountApi(context);
        // The anonymous subclass captures gameActivity, passportApi, callback, fromTag and the
        // timing values. Its callbacks can fire after this method has returned.
        com.bytedance.sdk.account.platform.LoginContext context1 = new com.bytedance.sdk.account.platform.LoginContext(context, platform.getPlatformId(), platform.getPlatformName()) {
            @Override
            public void onLoginSuccess(com.bytedance.sdk.account.api.call.h result) {
                // The absolute end timestamp is stored in the config service, not the duration.
                // The duration is computed separately below for the auth-result report.
                final long authUserInfoEndTime = System.currentTimeMillis();
                final IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                configService.setAuthPassportLoginResDuration(authUserInfoEndTime);
                final long duration = authUserInfoEndTime - authUserInfoStartTime;

                // Null when the result carries no dataTip. Otherwise it is the granted_permission
                // string, which goes into the auth-result report.
                String permissionInfo = result.dataTip == null ? null : result.dataTip.getString("granted_permission");


                // A success is reported with null code and message. The platform name is passed
                // through normalizePlatformName before reporting.
                AccountEventReporter.reportAuthResult(null, null, duration, PlatformUtils.normalizePlatformName(PlatformUtils.getPlatformName(gsdkPlatForm)), permissionInfo);
                result.userInfo.getUserId();

                // result has already been dereferenced here, so the converter receives a non-null
                // value and returns a new object. It never sets loginWay, which is why the
                // platform code is written into it next.
                final UserInfoData userInfoData = userInfoFromApiResponse(result);
                userInfoData.loginWay = gsdkPlatForm;
                // Third-party authorization handlers get the converted passport user directly,
                // wrapped in a UserInfoResponse. This skips guest binding and the gsdk server
                // login that plain logins go through.
                if (callback instanceof LoginResultHandler.ThirdPartyAuthHandler) {
                    final long bindLogicEndTime = System.currentTimeMillis();
                    final UserInfoResponse res = new UserInfoResponse();
                    res.data = userInfoData;
                    callback.onSuccess(res);
                    Timber.tag(LOG_TAG).d("onLoginSuccess: \u7b2c\u4e09\u65b9\u6388\u6743\u767b\u5f55\u6210\u529f");
                } else {
                    // A mobile account that can take over the guest account is asked to bind it first
                    if (userInfoData.userType == 2 && userInfoData.canBindVisitor) {
                        // With a null or finishing activity no dialog can be shown, so the
                        // passport login goes ahead without binding the guest account.
                        if (gameActivity != null && !gameActivity.isFinishing()) {
                            // When the SDK config has cleanApp set, no dialog is shown. Loading
                            // starts and the passport login goes ahead without binding the guest
                            // account.
                            IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                            if (service.getSdkConfig().cleanApp) {
                                gameActivity.showLoading();
                                performPassportLogin(gameActivity, platform, callback, openWithBoolFlag, result, userInfoData, fromTag);
                            } else {
                                final Context appContext = service.getAppContext();
                                // Both buttons end in performPassportLogin: confirm first binds
                                // the guest account through bindVisitorAndLogin, and cancel goes
                                // straight to proceedWithLogin. The messages come from the app
                                // context rather than the activity.
                                new BaseDialogCancelable(gameActivity)
                                        .show(appContext.getString(R.string.gsdk_account_bind_guest_account_tip),
                                                appContext.getString(R.string.gsdk_account_go_bind),
                                                appContext.getString(R.string.gsdk_account_cancel),
                                                () -> bindVisitorAndLogin(gameActivity, passportApi, userInfoData, platform, callback, openWithBoolFlag, result, fromTag, context),
                                                () -> proceedWithLogin(gameActivity, platform, callback, openWithBoolFlag, result, userInfoData, fromTag)
                                        );
                                // Reported right after show returns, before the user has chosen
                                // either button.
                                AccountEventReporter.reportBindDialogShown();
                            }
                        } else {
                            performPassportLogin(gameActivity, platform, callback, openWithBoolFlag, result, userInfoData, fromTag);
                        }
                    } else {
                        // Accounts that are not mobile-typed, or cannot bind the guest account,
                        // log in directly, with no loading shown here.
                        performPassportLogin(gameActivity, platform, callback, openWithBoolFlag, result, userInfoData, fromTag);
                    }
                }
            }

            // Starts loading, sends the asynchronous guest-binding request, then reports auth step
            // 1 straight away, without waiting for the request. Each of the two handlers below
            // continues to performPassportLogin only when it receives a non-null response.
            private void bindVisitorAndLogin(BaseGameActivity gameActivity, com.bytedance.sdk.account.api.AccountApi passportApi,
                                             UserInfoData userInfoData, Platform platform, LoginResultHandler callback,
                                             boolean openWithBoolFlag, com.bytedance.sdk.account.api.call.h result, String fromTag, Context context) {
                if (gameActivity != null) {
                    gameActivity.showLoading();
                }

                final long bindVisitorStartTime = System.currentTimeMillis();
                // Both overridden callbacks cast the base result and pass it to the named handlers
                // below, which hold the actual logic.
                passportApi.bindVisitorAccount(new com.bytedance.sdk.account.api.callback.vcd.VcdBaseResultCallback() {
                    @Override
                    public void onError(com.bytedance.sdk.account.api.call.BaseApiResult baseApiResult, int logId) {
                        onBindVisitorError((com.bytedance.sdk.account.api.response.d) baseApiResult,logId);
                    }

                    @Override
                    public void onSuccess(com.bytedance.sdk.account.api.call.BaseApiResult baseApiResult) {
                        onBindVisitorSuccess((com.bytedance.sdk.account.api.response.d) baseApiResult);
                    }

                    // The two timestamps are taken one after the other. The first goes to the
                    // LoginActivity-only success report, with an extra built from type 2 and the
                    // login scene. The second goes to the bind-time report, which is sent from any
                    // activity.
                    public void onBindVisitorSuccess(com.bytedance.sdk.account.api.response.d bindResponse) {
                        long bindVisitorEndTime = System.currentTimeMillis();
                        if (bindResponse != null) {
                            final long logicEndTime = System.currentTimeMillis();
                            // bindSuccessType is 1. The final 2 matches the type used in the
                            // AuthExtraBuilder extras in this flow.
                            AccountEventReporter.reportBindVisitor(bindSuccessType, null, null, 2);

                            if (gameActivity != null && gameActivity instanceof LoginActivity) {
                                AccountMonitor.reportBindVisitorSuccess(userInfoData.userId,
                                        AuthExtraBuilder.build(2, ((LoginActivity) gameActivity).getLoginScene()), bindVisitorEndTime - bindVisitorStartTime);
                            }
                            AccountMonitor.reportBindVisitorTime(logicEndTime - bindVisitorStartTime);

                            performPassportLogin(gameActivity, platform, callback, openWithBoolFlag, result, userInfoData, fromTag);
                        }
                    }

                    public void onBindVisitorError(com.bytedance.sdk.account.api.response.d bindResponse, int logId) {
                        // The login goes on even when binding the guest account fails
                        if (bindResponse != null) {
                            // The toast and the bind event are only sent when the server gave a
                            // message. The monitor reports under the fixed code -100018 and the
                            // continued login happen either way.
                            if (!TextUtils.isEmpty(bindResponse.errorMsg)) {
                                GAccountToast.newBuilder(context, bindResponse.errorMsg);
                                AccountEventReporter.reportBindVisitor(bindFailType, String.valueOf(logId), bindResponse.errorMsg, 2);
                            }
                            if (gameActivity != null && gameActivity instanceof LoginActivity) {
                                AccountMonitor.reportBindVisitorError(-100018, bindResponse.error, bindResponse.errorMsg
                                        , AuthExtraBuilder.build(2, ((LoginActivity) gameActivity).getLoginScene()));
                            }
                            AccountMonitor.reportBindVisitorFailure(-100018, logId, bindResponse.errorMsg);
                            performPassportLogin(gameActivity, platform, callback, openWithBoolFlag, result, userInfoData, fromTag);
                        }
                    }
                });
                // Runs as soon as the bind request has been sent, so step 1 is reported before
                // either bind callback has run.
                AccountEventReporter.reportAuthStep(1);
            }

            // The dialog's cancel path. It shows loading, starts the passport login without
            // binding, and reports auth step 2 after that login has been started.
            private void proceedWithLogin(BaseGameActivity gameActivity, Platform platform, LoginResultHandler callback,
                                          boolean openWithBoolFlag, com.bytedance.sdk.account.api.call.h result, UserInfoData userInfoData, String fromTag) {
                if (gameActivity != null) {
                    gameActivity.showLoading();
                }
                performPassportLogin(gameActivity, platform, callback, openWithBoolFlag, result, userInfoData, fromTag);
                AccountEventReporter.reportAuthStep(2);
            }

            @Override
            public void onLoginError(com.bytedance.sdk.account.api.call.h result) {
                // Logs the detail code and the top-level error before the result is examined.
                Timber.tag(LOG_TAG).d("onLoginFailed: \u7b2c\u4e09\u65b9\u6388\u6743\u767b\u5f55\u5931\u8d25:" + result.mDetailErrorCode + "," + result.error);

                // Detail code -105021 replaces the top-level error code and message here. The
                // copies below therefore carry it in error_code and error_msg.
                if (result != null && result.mDetailErrorCode == -105021) {
                    result.error = result.mDetailErrorCode;
                    result.errorMsg = result.mDetailErrorMsg;
                }

                String error_code = "";
                String error_msg = "";
                String detail_error_code = "";
                String detail_error_msg = "";
                if (null != result) {
                    // Building the code by string concatenation means error_code is never empty
                    // when result is non-null. The fallback below only applies when result is
                    // null: the detail code is empty too, so the code becomes "-1" and the message
                    // "".
                    error_code = "" + result.error;
                    error_msg = result.errorMsg;
                    detail_error_code = "" + result.mDetailErrorCode;
                    detail_error_msg = result.mDetailErrorMsg;
                }
                if (TextUtils.isEmpty(error_code)) {
                    error_code = !TextUtils.isEmpty(detail_error_code) ? detail_error_code : "-1";
                }
                if (TextUtils.isEmpty(error_msg)) {
                    error_msg = !TextUtils.isEmpty(detail_error_msg) ? detail_error_msg : "";
                }

                // Error -100131 is reported as "-2" in the auth-result and login-failure events.
                // The monitor call still receives the unchanged error_code.
                String reportErrorCode = error_code;
                if (null != result && -100131 == result.error) {
                    reportErrorCode = String.valueOf(-2);
                }

                AccountEventReporter.reportAuthResult(reportErrorCode, error_msg, System.currentTimeMillis() - authUserInfoStartTime, PlatformUtils.normalizePlatformName(PlatformUtils.getPlatformName(gsdkPlatForm)), null);
                // Every authorization failure reaches the monitor under -100001, along with both
                // the top-level and the detail codes and messages.
                AccountMonitor.reportPassportFailure(-100001, error_code, error_msg, detail_error_code, detail_error_msg, PlatformUtils.getPlatformName(gsdkPlatForm), "passport_fail");

                GsdkLogger.debugFormat(LOG_TAG, "auth login fail info: %s", describeLoginResponse(result));

                // The first matching branch picks the message. Detail -100030 gives the
                // certificate-date text. In CN builds, error -1001 gives the cancel text. Error 7
                // passes the server message through. The listed detail codes use the detail
                // message. Anything else gets the generic authorization-failed text. For example,
                // error 7 with detail -105020 shows errorMsg and leaves result.error at 7.
                String emsg;
                if (null != result && result.mDetailErrorCode == -100030) {
                    Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                    emsg = context.getResources().getString(R.string.gsdk_account_cert_date_invalid);
                } else if (FlavorUtilKt.isCnFlavor() && null != result && result.error == -1001) {
                    Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                    emsg = context.getResources().getString(R.string.gsdk_account_three_login_cancel);
                } else if (null != result && result.error == 7) {
                    emsg = result.errorMsg;
                } else if (null != result && (result.mDetailErrorCode == -105020 || result.mDetailErrorCode == -105021 || result.mDetailErrorCode == -105022 || result.mDetailErrorCode == -100130 || result.mDetailErrorCode == -100131)) {
                    // This overwrite happens after the reports above, so those reports still saw
                    // the original error. ErrorCodeMapper below sees the detail code.
                    result.error = result.mDetailErrorCode;
                    emsg = result.mDetailErrorMsg;
                } else {
                    Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                    emsg = context.getResources().getString(R.string.gsdk_account_authorization_failed);
                }

                // Serialized after the message selection, so it reflects any detail code that was
                // moved into result.error.
                String data = ErrorCodeMapper.errorResponseToJson(result);
                if (callback instanceof LoginResultHandler.ThirdPartyAuthHandler) {
                    // Third-party authorization handlers get the failure without a login-failure
                    // event. Every branch here passes -100001 as the code.
                    callback.onFailure(-100001, emsg, data);
                } else {
                    // A pending flag on the login screen skips the failure report once
                    if (FlavorUtilKt.isCnFlavor() && (gsdkPlatForm == 3 || gsdkPlatForm == 4 || gsdkPlatForm == 14) && LoginActivity.skipAuthFailReport) {
                        // Cleared here so that only the next qualifying CN failure on platforms 3,
                        // 4 or 14 skips the report.
                        LoginActivity.skipAuthFailReport = false;
                        callback.onFailure(-100001, emsg, data);
                    } else {
                        // The event carries the stored login way and type, -100001 as the outer
                        // code and reportErrorCode. The detail is built from the detail code and
                        // message, and the logId is null when result is null.
                        AccountEventReporter.reportLoginFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                String.valueOf(-100001), reportErrorCode, emsg, AccountEventReporter.buildLoginErrorDetail(detail_error_code, detail_error_msg), result != null ? result.logId : null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                        callback.onFailure(-100001, emsg, data);
                    }
                }
            }

            // Builds a debug string of every error and tip field. It returns "" for a null result,
            // so the format call above is always given a string.
            private String describeLoginResponse(com.bytedance.sdk.account.api.call.h result) {
                if (result == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                builder.append("UserApiResponse{");
                builder.append("error: ").append(result.error).append(", ");
                builder.append("errorMsg: ").append(result.errorMsg).append(", ");
                builder.append("mDetailErrorCode: ").append(result.mDetailErrorCode).append(", ");
                builder.append("mDetailErrorMsg: ").append(result.mDetailErrorMsg).append(", ");
                builder.append("errorTip: ").append(result.errorTip).append(", ");
                builder.append("dataTip: ").append(result.dataTip).append(", ");
                builder.append("confirmTip: ").append(result.confirmTip).append(", ");
                builder.append("logId: ").append(result.logId).append(", ");
                builder.append("result: ").append(result.result).append("}");
                return builder.toString();
            }
        };
        // Only i18n builds attach the platform's auth object to the context. CN builds return it
        // without one.
        if (FlavorUtilKt.isI18nFlavor()) {
            context1.setAppAuth(platform.getAuth());
        }
        return context1;
    }

    /**
     * Does nothing for a null resource. For every other status, including LOADING, an
     * IProgressDialog activity shows loading first. Each branch below then decides whether to
     * dismiss it.
     */
    @Override
    public void onSwitchAccountResult(
            Activity activity,
            Resource<TTSwitchAccountResponse> ttSwitchAccountResponse,
            AccountViewModel viewModel,
            UserInfoData userInfoData) {
        // The base for the switch-success duration reported to the monitor.
        final long startTime = System.currentTimeMillis();
        final TTSwitchAccountResponse ttResponse;
        if (ttSwitchAccountResponse != null) {
            boolean isProgressDialog = activity instanceof IProgressDialog;
            if (isProgressDialog) {
                ((IProgressDialog) activity).showLoading();
            }
            switch (ttSwitchAccountResponse.status) {
                case SUCCESS:
                    ttResponse = ttSwitchAccountResponse.data;
                    if (ttResponse != null) {
                        // Compared ignoring case with "success", so "Success" also counts. On
                        // success the view model takes the switched user, and loading is not
                        // dismissed in this method.
                        if (ttResponse.message.equalsIgnoreCase(SUCCESS_MESSAGE)) {
                            viewModel.onAccountSwitched(userInfoData);
                            AccountMonitor.reportSwitchSuccess(System.currentTimeMillis() - startTime, userInfoData.userId);
                        } else {
                            // ttResponse.data is read here before the null check further down. A
                            // failure body must therefore carry data.
                            int errorCode = ttResponse.data.error_code;
                            String errorDesc = ttResponse.data.description;

                            // Reported with userInfoData.userId before the null check below. The
                            // failure paths therefore expect a non-null userInfoData.
                            AccountMonitor.reportSwitchFailure(errorCode, errorDesc, userInfoData.userId, null);

                            // Error codes 1 and 4 send the user back to a login screen. The
                            // activity is cast to LoginActivity here, so these codes require that
                            // activity.
                            if (errorCode == 1 || errorCode == 4) {
                                final LoginActivity act = (LoginActivity) activity;
                                act.dismissLoadingDialog();
                                // In i18n builds, a type-1 account with linked accounts is routed
                                // by the last entry's user_type: with three entries, index 2 is
                                // used. In all other cases the stored loginWay decides.
                                if (FlavorUtilKt.isI18nFlavor() && userInfoData.userType == 1 && userInfoData.connect_infos != null && userInfoData.connect_infos.size() > 0) {
                                    LoginRouter.route(activity, userInfoData.connect_infos.get(userInfoData.connect_infos.size() - 1).user_type);
                                } else {
                                    LoginRouter.route(activity, userInfoData.loginWay);
                                }
                            } else {
                                // Any other code shows the server description as a toast, logs it
                                // and dismisses loading.
                                if (null != ttResponse.data) {
                                    GAccountToast.newBuilder(activity, ttResponse.data.description);
                                }
                                if (currentUserInfo != null) {
                                    currentUserInfo.getUserType();
                                }
                                Timber.tag("gsdk").i(errorDesc);
                                if (isProgressDialog) {
                                    ((IProgressDialog) activity).dismissLoadingDialog();
                                }
                            }

                            // Both branches send the same history event under -100000. The monitor
                            // gets the real user id and platform name, or -1 and "" without a
                            // user.
                            if (null != userInfoData) {
                                AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000), errorCode, errorDesc, AccountEventReporter.buildErrorDetail(errorCode, errorDesc), ttSwitchAccountResponse.logId, "history");
                                AccountMonitor.reportAccountFailure(errorCode, errorDesc, userInfoData.userId, PlatformUtils.getPlatformName(userInfoData.userType), "switch_account_fail");
                            } else {
                                AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000), errorCode, errorDesc, AccountEventReporter.buildErrorDetail(errorCode, errorDesc), ttSwitchAccountResponse.logId, "history");
                                AccountMonitor.reportAccountFailure(errorCode, errorDesc, -1, "", "switch_account_fail");
                            }
                        }
                    } else {
                        // A success without a body only shows the switch-error toast when the
                        // activity manages the loading dialog. It is reported under -100000 with
                        // the text "ttResponse is null".
                        if (isProgressDialog) {
                            ((IProgressDialog) activity).dismissLoadingDialog();
                            Resources resources = activity.getResources();
                            String emsg1 = resources.getString(R.string.gsdk_account_switch_error);
                            GAccountToast.newBuilder(activity, emsg1);
                        }
                        if (null != userInfoData) {
                            AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000), -100000, "ttResponse is null", AccountEventReporter.buildErrorDetail(-100000, ttSwitchAccountResponse.message), ttSwitchAccountResponse.logId, "history");
                            AccountMonitor.reportAccountFailure(-100000, "ttResponse is null", userInfoData.userId, PlatformUtils.getPlatformName(userInfoData.userType), "switch_account_fail");
                        } else {
                            AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-100000), -100000, "ttResponse is null", AccountEventReporter.buildErrorDetail(-100000, ttSwitchAccountResponse.message), ttSwitchAccountResponse.logId, "history");
                            AccountMonitor.reportAccountFailure(-100000, "ttResponse is null", -1, "", "switch_account_fail");
                        }
                    }
                    break;
                // Nothing happens beyond the loading indicator already shown above.
                case LOADING:
                    break;
                case ERROR:
                    if (isProgressDialog) {
                        ((IProgressDialog) activity).dismissLoadingDialog();
                    }
                    // An invalid certificate date in the message gets its own toast. Any other
                    // error is shown as a network error.
                    if (ttSwitchAccountResponse != null && CertDateInvalidUtlis.isCertDateInvalid(ttSwitchAccountResponse.message)) {
                        GAccountToast.newBuilder(activity, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                    } else {
                        ErrorResponseFactory.showNetworkError(activity);
                    }

                    // Network errors are reported under -3000. The detail is built from the
                    // resource message, and the monitor uses the user's id and platform name when
                    // a user is present.
                    if (null != userInfoData) {
                        AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-3000), -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), AccountEventReporter.buildErrorDetail(-3000, ttSwitchAccountResponse.message), ttSwitchAccountResponse.logId, "history");
                        AccountMonitor.reportAccountFailure(-3000, ttSwitchAccountResponse.message, userInfoData.userId, PlatformUtils.getPlatformName(userInfoData.userType), "switch_account_fail");
                    } else {
                        AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), String.valueOf(-3000), -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), AccountEventReporter.buildErrorDetail(-3000, ttSwitchAccountResponse.message), ttSwitchAccountResponse.logId, "history");
                        AccountMonitor.reportAccountFailure(-3000, ttSwitchAccountResponse.message, -1, "", "switch_account_fail");
                    }
                    break;
            }
        }


    }

    /**
     * Acts only when the fragment is attached to a context and the resource is non-null. On
     * success, code 0 stores the user and enables auto login. Any other code disables auto login,
     * reports the failure and may route to login. After any status other than LOADING, the data is
     * posted to the activity's view model and remembered.
     */
    @Override
    public void onUserInfoResult(Fragment fragment, Resource<UserInfoResponse> bsdkUserInfoResponse, List<Object> list, int platform, String fromTag) {

        // The duration reported to the monitor is taken when this method starts, not when the
        // request started.
        final long startTime = System.currentTimeMillis();
        final UserInfoResponse responseBody;
        if (fragment != null && fragment.getContext() != null && bsdkUserInfoResponse != null) {

            switch (bsdkUserInfoResponse.status) {
                case SUCCESS:

                    final long endTime = System.currentTimeMillis();

                    responseBody = bsdkUserInfoResponse.data;
                    if (responseBody != null) {
                        if (responseBody.code == 0) {
                            UserInfoData userInfoData = responseBody.data;

                            // Keep the passport details already known for the same user
                            for (Object obj : list) {
                                // Entries of other types are skipped. The ids are compared with
                                // ==, and each matching entry copies its passport details into the
                                // server user, so the last match wins.
                                if (obj instanceof UserInfoData) {
                                    UserInfoData ttUserInfo = (UserInfoData) obj;
                                    if (ttUserInfo.userId == userInfoData.userId) {
                                        copyUserInfo(ttUserInfo, userInfoData);
                                        bsdkUserInfoResponse.data.data = userInfoData;
                                    }
                                }
                            }

                            UserInfoCache cache = new UserInfoCache();
                            // The user is saved and auto login is turned on before the null check
                            // on userInfoData below.
                            cache.saveUserInfo(userInfoData);
                            SpUtil.setSharedPreferences("is_auto_login", true, fragment.getContext().getApplicationContext());
                            if (userInfoData != null) {
                                // Stored in the shared static AuthConfig, where later bind checks
                                // can read it.
                                AccountConstants.AuthConfig.multiBindStatus = userInfoData.multiBindStatus;

                                AccountEventReporter.reportLoginResult(null, null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), fromTag);
                                AccountMonitor.reportLoginSuccess(userInfoData.userId, PlatformUtils.getPlatformName(userInfoData.userType), endTime - startTime);
                            }
                        } else {
                            SpUtil.setSharedPreferences("is_auto_login", false, fragment.getContext().getApplicationContext());

                            // Uses the response user's id when there is one, else -1. The platform
                            // name comes from the platform argument, not from the response.
                            AccountMonitor.reportAccountFailure(responseBody.code, responseBody.message, (responseBody.data != null) ? responseBody.data.userId : -1, PlatformUtils.getPlatformName(platform), "bsdk_fail");

                            if (null != responseBody && null != responseBody.data) {
                                String data = null;
                                // Both branches send the same login-result and history events. The
                                // history event gets no detail string.
                                AccountEventReporter.reportLoginResult(String.valueOf(responseBody.code), responseBody.message, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), fromTag);
                                AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", responseBody.code, responseBody.message, data, bsdkUserInfoResponse.logId, "history");
                            } else if (null != responseBody) {
                                String data = null;
                                AccountEventReporter.reportLoginResult(String.valueOf(responseBody.code), responseBody.message, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), fromTag);
                                AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", responseBody.code, responseBody.message, data, bsdkUserInfoResponse.logId, "history");
                            }
                            // Redirect codes take the activity to the login screen of the
                            // requested platform.
                            if (fragment != null && ErrorResponseFactory.isRedirectCode(responseBody.code)) {
                                LoginRouter.route(fragment.getActivity(), platform);
                            }
                        }
                    }
                    break;
                case LOADING:

                    break;
                case ERROR:
                    if (fragment.getActivity() instanceof IProgressDialog) {
                        ((IProgressDialog) fragment.getActivity()).dismissLoadingDialog();
                    }

                    if (bsdkUserInfoResponse != null && CertDateInvalidUtlis.isCertDateInvalid(bsdkUserInfoResponse.message)) {
                        GAccountToast.newBuilder(fragment.getActivity(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                    } else {
                        ErrorResponseFactory.showNetworkError(fragment.getActivity());
                    }

                    // The user id and error detail come from the previous response stored by this
                    // method, when it held a user. They do not come from the current error
                    // resource.
                    if (null != lastUserInfoResponse && null != lastUserInfoResponse.data) {
                        AccountEventReporter.reportLoginResult(String.valueOf(-3000), bsdkUserInfoResponse.message, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), fromTag);
                        AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error), AccountEventReporter.buildErrorDetail(lastUserInfoResponse.code, lastUserInfoResponse.message), bsdkUserInfoResponse.logId, "history");
                        AccountMonitor.reportAccountFailure(-3000, bsdkUserInfoResponse.message, lastUserInfoResponse.data.userId, PlatformUtils.getPlatformName(platform), "bsdk_fail");
                    } else {
                        AccountEventReporter.reportLoginResult(String.valueOf(-3000), bsdkUserInfoResponse.message, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), fromTag);
                        // Without a previous user, the reason text is read from the fragment's
                        // activity and the history detail is null.
                        AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", -3000, fragment.getActivity().getString(R.string.gsdk_account_network_reason_error), null, bsdkUserInfoResponse.logId, "history");
                        AccountMonitor.reportAccountFailure(-3000, bsdkUserInfoResponse.message, -1, PlatformUtils.getPlatformName(platform), "bsdk_fail");
                    }
                    break;
            }
            // LOADING never touches the live data or lastUserInfoResponse. ERROR does, so after a
            // failure the stored response becomes that resource's data, which may be null.
            if (Resource.Status.LOADING != bsdkUserInfoResponse.status) {
                if (fragment.getActivity() != null) {
                    // The view model is scoped to the activity, so every fragment of that activity
                    // sees the same AccountFlowViewModel. The factory only takes effect when the
                    // view model is first created. setValue requires the main thread.
                    ViewModelProviders.of(fragment.getActivity(), new AccountFlowViewModelFactory(new UserInfoRepositoryImpl()))
                            .get(AccountFlowViewModel.class)
                            .getUserInfoLiveData()
                            .setValue(bsdkUserInfoResponse.data);
                }
                lastUserInfoResponse = bsdkUserInfoResponse.data;
            }
        }
    }


    /**
     * Delegates with the flag set to false, so the passport login from this entry point never
     * sends is_check_bind.
     */
    @Override
    public com.bytedance.sdk.account.platform.base.b createPlatformAuth(Context context, Platform platform, LoginResultHandler callback, String fromTag) {
        return createPlatformAuthWithFlag(context, platform, callback, fromTag, false);
    }

    /**
     * Returns null for null input. Along with the field copy, it pushes awemeName into the config
     * service, a side effect that each conversion repeats. A round trip through toUserInfoData
     * loses cancelLogoff, because that method does not read it back.
     */
    public TTUserInfo toTTUserInfo(UserInfoData userInfoData) {
        if (null == userInfoData) {
            return null;
        }
        final TTUserInfo ttUserInfo = new TTUserInfo();
        ttUserInfo.setUserId(userInfoData.userId);
        ttUserInfo.setAvatarUrl(userInfoData.avatarUrl);
        ttUserInfo.setBound(userInfoData.isBound);
        ttUserInfo.setLoginTime(userInfoData.loginTime);
        ttUserInfo.setNickname(userInfoData.nickname);
        ttUserInfo.setPay(userInfoData.isPay);
        ttUserInfo.setSdkOpenId(userInfoData.sdkOpenId);
        ttUserInfo.setToken(userInfoData.token);
        ttUserInfo.setUserType(userInfoData.userType);
        ttUserInfo.setVerified(userInfoData.isVerified);
        ttUserInfo.setMobile(userInfoData.mobile);
        ttUserInfo.setHasPwd(userInfoData.hasPwd);
        ttUserInfo.setEmail(userInfoData.email);
        ttUserInfo.setAwemeName(userInfoData.awemeName);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAwemeName(ttUserInfo.awemeName);
        ttUserInfo.setToutiaoName(userInfoData.toutiaoName);
        ttUserInfo.setAwemeNew(userInfoData.isAwemeNew);
        ttUserInfo.setToutiaoNew(userInfoData.isToutiaoNew);
        ttUserInfo.setCanBindVisitor(userInfoData.canBindVisitor);
        ttUserInfo.setLoginWay(userInfoData.loginWay);
        ttUserInfo.setConnectInfos(userInfoData.connect_infos);
        ttUserInfo.accountCode = userInfoData.accountCode;

        ttUserInfo.awemeSecPlatformUid = userInfoData.awemeSecPlatformUid;
        // The passport id is kept apart from the gsdk userId set above. The two ids are different
        // fields.
        ttUserInfo.setPassportUid(userInfoData.ttUserId);

        ttUserInfo.setHuoshanName(userInfoData.huoshanName);
        ttUserInfo.setXiguaName(userInfoData.xiguaName);
        ttUserInfo.setTaptapName(userInfoData.taptapName);
        ttUserInfo.setCancelLogoff(userInfoData.cancelLogoff);
        return ttUserInfo;
    }

    /**
     * Returns null for null input. It mirrors toTTUserInfo, except that the linked accounts are
     * rebuilt with parseConnectInfos and cancelLogoff is not copied. It also writes awemeName into
     * the config service.
     */
    public UserInfoData toUserInfoData(TTUserInfo ttUserInfo) {
        if (null == ttUserInfo) {
            return null;
        }
        final UserInfoData userInfoData = new UserInfoData();
        userInfoData.userId = ttUserInfo.getUserId();
        userInfoData.avatarUrl = ttUserInfo.getAvatarUrl();
        userInfoData.isBound = ttUserInfo.isBound();
        userInfoData.loginTime = ttUserInfo.getLoginTime();
        userInfoData.nickname = ttUserInfo.getNickname();
        userInfoData.isPay = ttUserInfo.isPay();
        userInfoData.sdkOpenId = ttUserInfo.getSdkOpenId();
        userInfoData.token = ttUserInfo.getToken();
        userInfoData.userType = ttUserInfo.getUserType();
        userInfoData.isVerified = ttUserInfo.isVerified();
        userInfoData.mobile = ttUserInfo.getMobile();
        userInfoData.hasPwd = ttUserInfo.isHasPwd();
        userInfoData.email = ttUserInfo.getEmail();
        userInfoData.awemeName = ttUserInfo.getAwemeName();
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAwemeName(userInfoData.awemeName);
        userInfoData.toutiaoName = ttUserInfo.getToutiaoName();
        userInfoData.isAwemeNew = ttUserInfo.isAwemeNew();
        userInfoData.isToutiaoNew = ttUserInfo.isToutiaoNew();
        userInfoData.canBindVisitor = ttUserInfo.isCanBindVisitor();
        userInfoData.loginWay = ttUserInfo.getLoginWay();
        userInfoData.connect_infos = ttUserInfo.parseConnectInfos(ttUserInfo.getConnect_infos());
        userInfoData.accountCode = ttUserInfo.accountCode;
        userInfoData.awemeSecPlatformUid = ttUserInfo.awemeSecPlatformUid;
        userInfoData.ttUserId = ttUserInfo.getPassportUid();
        userInfoData.huoshanName = ttUserInfo.getHuoshanName();
        userInfoData.xiguaName = ttUserInfo.getXiguaName();
        userInfoData.taptapName = ttUserInfo.getTaptapName();
        return userInfoData;
    }

    /**
     * Returns null only for a null argument. Without a user object, it returns an empty record.
     * Outside CN builds, only ttUserId is filled. loginWay is never set here; the caller must set
     * it.
     */
    public UserInfoData userInfoFromApiResponse(com.bytedance.sdk.account.api.call.h callResult) {
        if (callResult == null) {
            return null;
        }
        final UserInfoData userInfoData = new UserInfoData();
        if (null != callResult.userInfo) {
            userInfoData.ttUserId = callResult.userInfo.getUserId();
            if (FlavorUtilKt.isCnFlavor()) {
                userInfoData.nickname = ((com.ss.android.account.c) callResult.userInfo).getUserName();
                userInfoData.avatarUrl = ((com.ss.android.account.c) callResult.userInfo).getAvatarUrl();
                final Map<String, com.ss.android.account.model2.a_2> bindMap = callResult.userInfo.getBindMap();
                // isBound is derived from the resolved type, so it is true only for mobile-typed
                // users (type 2).
                userInfoData.userType = resolveUserType(bindMap);
                userInfoData.isBound = userInfoData.userType == 2;
                JSONObject json = callResult.userInfo.getRawData();
                userInfoData.hasPwd = hasPassword(json);
                userInfoData.canBindVisitor = canBindVisitor(json);
                // Values come from the bind map's nicknames. They are "" when there is no such
                // binding, and null if the binding has no nickname.
                userInfoData.mobile = getNicknameByType(bindMap, "mobile");
                userInfoData.email = getNicknameByType(bindMap, "email");

                // Whichever of the two names comes first in the map's iteration order supplies the
                // name.
                userInfoData.awemeName = getNicknameByTypes(bindMap, "aweme", "aweme_v2");

                userInfoData.toutiaoName = getNicknameByTypes(bindMap, "toutiao", "toutiao_v2");

                userInfoData.isAwemeNew = isAwemeNew(bindMap);
                userInfoData.isToutiaoNew = isToutiaoNew(bindMap);
                // Read from the raw JSON's connects array rather than the bind map. It is null
                // when there is no aweme_v2 entry.
                userInfoData.awemeSecPlatformUid = getSecPlatformUid(json);
                userInfoData.huoshanName = getNicknameByType(bindMap, "live_stream");
                userInfoData.xiguaName = getNicknameByType(bindMap, "video_article");
                userInfoData.taptapName = getNicknameByType(bindMap, "taptap");
            }
        }
        return userInfoData;
    }

    /**
     * Matches userInfoFromApiResponse, but the nickname prefers screenName and falls back to
     * getUserName when screenName is null or empty. Outside CN builds, only ttUserId is filled.
     */
    public UserInfoData userInfoFromUser(com.bytedance.sdk.account.user.UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        final UserInfoData userInfoData = new UserInfoData();
        userInfoData.ttUserId = userInfo.getUserId();
        if (FlavorUtilKt.isCnFlavor()) {
            final com.ss.android.account.c dyUserInfo = (com.ss.android.account.c) userInfo;
            userInfoData.nickname = dyUserInfo.screenName;
            if (TextUtils.isEmpty(userInfoData.nickname)) {
                userInfoData.nickname = dyUserInfo.getUserName();
            }
            userInfoData.avatarUrl = dyUserInfo.getAvatarUrl();

            final Map<String, com.ss.android.account.model2.a_2> bindMap = userInfo.getBindMap();
            userInfoData.userType = resolveUserType(bindMap);
            userInfoData.isBound = userInfoData.userType == 2;
            JSONObject json = userInfo.getRawData();
            userInfoData.hasPwd = hasPassword(json);
            userInfoData.canBindVisitor = canBindVisitor(json);
            userInfoData.mobile = getNicknameByType(bindMap, "mobile");
            userInfoData.email = getNicknameByType(bindMap, "email");
            userInfoData.awemeName = getNicknameByTypes(bindMap, "aweme", "aweme_v2");

            userInfoData.toutiaoName = getNicknameByTypes(bindMap, "toutiao", "toutiao_v2");

            userInfoData.isAwemeNew = isAwemeNew(bindMap);
            userInfoData.isToutiaoNew = isToutiaoNew(bindMap);
            userInfoData.awemeSecPlatformUid = getSecPlatformUid(json);
            userInfoData.huoshanName = getNicknameByType(bindMap, "live_stream");
            userInfoData.xiguaName = getNicknameByType(bindMap, "video_article");
            userInfoData.taptapName = getNicknameByType(bindMap, "taptap");
        }
        return userInfoData;
    }

    /**
     * Copies from the first argument into the second and does nothing if either is null. ttUserId,
     * isScLogin and encrypted are copied in every build, the profile fields only in CN builds.
     * userId, token and the other server-side fields are left as they are.
     */
    public void copyUserInfo(UserInfoData dInfo, UserInfoData userInfo) {
        if (dInfo == null || userInfo == null) {
            return;
        }
        userInfo.ttUserId = dInfo.ttUserId;
        userInfo.isScLogin = dInfo.isScLogin;
        if (FlavorUtilKt.isCnFlavor()) {
            userInfo.email = dInfo.email;
            userInfo.mobile = dInfo.mobile;
            userInfo.hasPwd = dInfo.hasPwd;
            userInfo.userType = dInfo.userType;
            userInfo.nickname = dInfo.nickname;
            userInfo.avatarUrl = dInfo.avatarUrl;
            userInfo.isBound = dInfo.isBound;
            userInfo.awemeName = dInfo.awemeName;
            userInfo.toutiaoName = dInfo.toutiaoName;
            userInfo.isToutiaoNew = dInfo.isToutiaoNew;
            userInfo.isAwemeNew = dInfo.isAwemeNew;
            userInfo.canBindVisitor = dInfo.canBindVisitor;
            // A zero login way in the source is treated as unset, so it never wipes a login way
            // already on the target.
            if (dInfo.loginWay != 0) {
                userInfo.loginWay = dInfo.loginWay;
            }
            userInfo.awemeSecPlatformUid = dInfo.awemeSecPlatformUid;
            userInfo.huoshanName = dInfo.huoshanName;
            userInfo.xiguaName = dInfo.xiguaName;
            userInfo.taptapName = dInfo.taptapName;
        }
        userInfo.encrypted = dInfo.encrypted;
    }

    /**
     * Overwrites the mobile and linked-platform names with those from the response. The type
     * becomes 2 once the mobile is non-empty and is otherwise kept: with an empty mobile, a type-1
     * account stays 1. isBound and the other fields are left unchanged.
     */
    public UserInfoData mergeMobileInfo(com.bytedance.sdk.account.api.response.aj resp, UserInfoData userInfoData) {
        UserInfoData userInfo = UserInfoManager.getInstance().userInfoFromLoginResponse(resp);
        userInfoData.mobile = userInfo.mobile;
        userInfoData.userType = TextUtils.isEmpty(userInfoData.mobile) ? userInfoData.userType : 2;
        userInfoData.awemeName = userInfo.awemeName;
        userInfoData.isAwemeNew = userInfo.isAwemeNew;
        userInfoData.toutiaoName = userInfo.toutiaoName;
        userInfoData.isToutiaoNew = userInfo.isToutiaoNew;
        userInfoData.huoshanName = userInfo.huoshanName;
        userInfoData.xiguaName = userInfo.xiguaName;
        userInfoData.taptapName = userInfo.taptapName;
        return userInfoData;
    }

    /**
     * Returns null for null input. Unlike the two other passport converters, it fills every field
     * regardless of build flavor and never sets awemeSecPlatformUid. mUserInfo must be non-null.
     */
    public UserInfoData userInfoFromLoginResponse(com.bytedance.sdk.account.api.response.ae loginResponse) {
        if (loginResponse == null) {
            return null;
        }
        final UserInfoData userInfoData = new UserInfoData();
        userInfoData.ttUserId = loginResponse.mUserInfo.getUserId();
        userInfoData.nickname = ((com.ss.android.account.c) loginResponse.mUserInfo).getUserName();

        userInfoData.avatarUrl = ((com.ss.android.account.c) loginResponse.mUserInfo).getAvatarUrl();
        final Map<String, com.ss.android.account.model2.a_2> bindMap = loginResponse.mUserInfo.getBindMap();
        userInfoData.userType = getInstance().resolveUserType(bindMap);
        userInfoData.isBound = userInfoData.userType == 2;
        JSONObject json = loginResponse.mUserInfo.getRawData();
        userInfoData.hasPwd = hasPassword(json);
        userInfoData.canBindVisitor = canBindVisitor(json);
        userInfoData.mobile = getNicknameByType(bindMap, "mobile");
        userInfoData.email = getNicknameByType(bindMap, "email");

        userInfoData.awemeName = getNicknameByTypes(bindMap, "aweme", "aweme_v2");
        userInfoData.toutiaoName = getNicknameByTypes(bindMap, "toutiao", "toutiao_v2");

        userInfoData.isAwemeNew = isAwemeNew(bindMap);
        userInfoData.isToutiaoNew = isToutiaoNew(bindMap);
        userInfoData.huoshanName = getNicknameByType(bindMap, "live_stream");
        userInfoData.xiguaName = getNicknameByType(bindMap, "video_article");
        userInfoData.taptapName = getNicknameByType(bindMap, "taptap");
        return userInfoData;
    }


    /**
     * Returns 1 for a null or empty map. A mobile binding returns 2 immediately; otherwise the
     * last matching binding in iteration order sets the type. For example, aweme then toutiao
     * gives 3. Every value and its mName must be non-null.
     */
    public int resolveUserType(Map<String, com.ss.android.account.model2.a_2> bindMap) {
        int type = 1;
        if (bindMap == null) {
            return type;
        }
        for (Map.Entry<String, com.ss.android.account.model2.a_2> entry : bindMap.entrySet()) {
            if (entry.getValue().mName.equals("mobile")) {
                type = 2;
                break;
            }
            else if (entry.getValue().mName.equals("aweme") || entry.getValue().mName.equals("aweme_v2")) {
                type = 4;
            }
            else if (entry.getValue().mName.equals("toutiao") || entry.getValue().mName.equals("toutiao_v2")) {
                type = 3;
            }
            else if (entry.getValue().mName.equals("live_stream")) {
                type = 13;
            }
            else if (entry.getValue().mName.equals("video_article")) {
                type = 14;
            }
            else if (entry.getValue().mName.equals("taptap")) {
                type = 16;
            }
        }
        // If 3 or 14 does not match the stored login way's name, the login way's code replaces it.
        // For example, only a toutiao binding while the login way names another platform yields
        // that platform's code.
        if (type == 3 || type == 14) {
            // These bindings are ambiguous, so the current login way decides the type
            IGameSdkConfigService service = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
            String loginWay = service.getLoginWay();
            if (!PlatformUtils.getPlatformName(type).equals(loginWay)) {
                type = PlatformUtils.getPlatformCodeByName(loginWay);
            }
        }
        return type;
    }

    /**
     * The string "1" means true. org.json's getString also turns a numeric 1 into "1". A missing
     * key throws, is logged and gives false, and so does a null object.
     */
    private boolean hasPassword(JSONObject jsonObject) {
        String hasPasswordFlag = null;
        try {
            hasPasswordFlag = jsonObject != null ? jsonObject.getString("has_password") : null;
        } catch (JSONException e) {
            Timber.tag(LOG_TAG).e(e);
        }
        return "1".equals(hasPasswordFlag);
    }

    /**
     * Defaults to false for a null object or a missing key. optBoolean also accepts the strings
     * "true" and "false".
     */
    private boolean canBindVisitor(JSONObject jsonObject) {
        boolean ret = false;
        if (jsonObject != null) {
            ret = jsonObject.optBoolean("can_bind_visitor_account", false);
        }
        return ret;
    }

    /**
     * Returns the nickname of the first entry whose mName equals the type. It returns "" for a
     * null map or when nothing matches, and null if the matching entry has no nickname.
     */
    private String getNicknameByType(Map<String, com.ss.android.account.model2.a_2> map, String type) {
        String nickname = "";
        if (map == null) {
            return nickname;
        }
        for (Map.Entry<String, com.ss.android.account.model2.a_2> entry : map.entrySet()) {
            if (entry.getValue().mName.equals(type)) {
                nickname = entry.getValue().mNickname;
                break;
            }
        }
        return nickname;
    }

    /**
     * Same as the single-type lookup, except that the first entry matching either name wins. The
     * order of the two arguments makes no difference.
     */
    private String getNicknameByTypes(Map<String, com.ss.android.account.model2.a_2> map, String type1, String type2) {
        String nickname = "";
        if (map == null) {
            return nickname;
        }
        for (Map.Entry<String, com.ss.android.account.model2.a_2> entry : map.entrySet()) {
            if (entry.getValue().mName.equals(type1) || entry.getValue().mName.equals(type2)) {
                nickname = entry.getValue().mNickname;
                break;
            }
        }
        return nickname;
    }

    /**
     * Defaults to true for a null map or a map with neither binding. The first aweme_v2 or aweme
     * entry in iteration order decides: with aweme before aweme_v2, the result is false.
     */
    private boolean isAwemeNew(Map<String, com.ss.android.account.model2.a_2> map) {
        if (map == null) {
            return true;
        }
        boolean result = true;
        for (Map.Entry<String, com.ss.android.account.model2.a_2> entry : map.entrySet()) {
            if (entry.getValue().mName.equals("aweme_v2")) {
                result = true;
                break;
            }
            if (entry.getValue().mName.equals("aweme")) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Same rule as isAwemeNew for the toutiao_v2 and toutiao names. true is the default when
     * neither name is present.
     */
    private boolean isToutiaoNew(Map<String, com.ss.android.account.model2.a_2> map) {
        if (map == null) {
            return true;
        }
        boolean result = true;
        for (Map.Entry<String, com.ss.android.account.model2.a_2> entry : map.entrySet()) {
            if (entry.getValue().mName.equals("toutiao_v2")) {
                result = true;
                break;
            }
            if (entry.getValue().mName.equals("toutiao")) {
                result = false;
                break;
            }
        }
        return result;
    }


    /**
     * Reads the static field, so every instance and caller sees the same current user.
     */
    public TTUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * The instance method writes the static field, and onSwitchAccountResult reads that same
     * field.
     */
    public void setCurrentUserInfo(TTUserInfo currentUserInfo) {
        UserInfoManager.currentUserInfo = currentUserInfo;
    }

    /**
     * Holds the data of the last non-LOADING resource seen by onUserInfoResult, which may be null
     * after an error.
     */
    public UserInfoResponse getLastUserInfoResponse() {
        return lastUserInfoResponse;
    }

    /**
     * Sends the gsdk server login and reports its result through the callback. observeForever ties
     * the observer to no lifecycle. It keeps receiving updates after the activity finishes, and
     * nothing in this method removes it.
     */
    private void performPassportLogin(final Activity fallbackActivity, final Platform platform,
                                      LoginResultHandler callback, boolean openWithBoolFlag,
                                      com.bytedance.sdk.account.api.call.h result, UserInfoData userInfoData, String fromTag) {
        // The base for the duration reported to the monitor after a successful passport login.
        final long passportLoginStartTime = System.currentTimeMillis();
        final LoginResultHandler finalCallback = callback;
        // The activity is the game activity the auth came from (a BaseGameActivity) or null.
        if (fallbackActivity != null && !fallbackActivity.isFinishing()) {
            ((BaseGameActivity) fallbackActivity).dismissLoadingDialog();
        }
        new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // A fresh Retrofit instance pointed at the gsdk server URL is built for each call.
                final IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
                final AccountApi accountService = retrofitService.createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
                final HashMap<String, Object> fields = new HashMap<>();
                // The server receives the platform code, the stored login id and the UI flag.
                // is_check_bind is only added in i18n builds when the caller passed true.
                fields.put("user_type", PlatformUtils.getPlatformCode(platform));
                if (openWithBoolFlag && FlavorUtilKt.isI18nFlavor()) {
                    fields.put("is_check_bind", 1);
                }
                fields.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                fields.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                if (FlavorUtilKt.isCnFlavor()) {
                    // CN and other builds use different login endpoints but send the same fields.
                    return accountService.loginCn(true, fields);
                } else {
                    return accountService.login(true, fields);
                }
            }
        }.asLiveData().observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> bsdkUserInfoResponse) {

                // A null resource is ignored.
                if (bsdkUserInfoResponse == null) {
                    return;
                }
                UserInfoResponse responseBody;
                String sts = "";
                switch (bsdkUserInfoResponse.status) {
                    case SUCCESS:
                        // The default failure type for the monitor. Bind-visitor codes replace it
                        // below.
                        sts = "bsdk_fail";
                        responseBody = bsdkUserInfoResponse.data;
                        if (responseBody != null) {
                            if (responseBody.code == 0) {
                                final long endTime = System.currentTimeMillis();
                                UserInfoData ttUserInfo = responseBody.data;
                                // Copies the passport details taken from authorization into the
                                // server's user before saving it. Then success is reported and the
                                // callback is called.
                                copyUserInfo(userInfoData, ttUserInfo);
                                UserInfoCache cache = new UserInfoCache();
                                cache.saveUserInfo(ttUserInfo);
                                responseBody.data = ttUserInfo;
                                Timber.tag(LOG_TAG).d("onLoginSuccess: passport\u6388\u6743\u767b\u5f55\u6210\u529f");
                                AccountEventReporter.reportLoginResult(null, null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), fromTag);
                                finalCallback.onSuccess(responseBody);
                                // Platform code 2 skips the multi-bind status update and the
                                // passport-success monitor event.
                                if (2 != PlatformUtils.getPlatformCode(platform)) {
                                    if (null != ttUserInfo) {
                                        AccountConstants.AuthConfig.multiBindStatus = ttUserInfo.multiBindStatus;
                                        AccountMonitor.reportPassportLoginSuccess(ttUserInfo.userId, PlatformUtils.getPlatformName(ttUserInfo.userType), endTime-passportLoginStartTime);
                                    }
                                }
                            } else {
                                Timber.tag(LOG_TAG).d("onLoginSuccess: passport\u6388\u6743\u767b\u5f55\u5931\u8d25");
                                AccountEventReporter.reportLoginResult(String.valueOf(responseBody.code), responseBody.message, PlatformUtils.getPlatformName(PlatformUtils.getPlatformCode(platform)), fromTag);
                                // In i18n builds, bind-visitor codes are returned together with
                                // the passport user id, so the caller can act on them. They skip
                                // the history event. Every other code calls onFailure with the
                                // code as a string.
                                if (FlavorUtilKt.isI18nFlavor() && ErrorResponseFactory.isBindVisitorCode(responseBody.code)
                                        && result != null && result.userInfo != null) {
                                    finalCallback.onFailureWithUserId(responseBody.code, responseBody.message, result.userInfo.getUserId());
                                } else {
                                    AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", responseBody.code, responseBody.message, null, bsdkUserInfoResponse.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                                    finalCallback.onFailure(responseBody.code, responseBody.message, String.valueOf(responseBody.code));
                                }
                                if (2 != PlatformUtils.getPlatformCode(platform)) {
                                    // Bind-visitor codes are reported under the label
                                    // "bsdk_check_bind_visitor_success". All other codes are
                                    // reported as "bsdk_fail".
                                    String failureType = ErrorResponseFactory.isBindVisitorCode(responseBody.code) ? "bsdk_check_bind_visitor_success" : sts;
                                    AccountMonitor.reportBsdkFailure(responseBody.code, String.valueOf(responseBody.code), responseBody.message, PlatformUtils.getPlatformName(PlatformUtils.getPlatformCode(platform)), failureType);
                                }
                            }
                        }
                        break;
                    case LOADING:
                        break;
                    case ERROR:
                        final Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                        String emsg = appContext.getResources().getString(R.string.gsdk_account_network_error);
                        AccountEventReporter.reportLoginResult(String.valueOf(-3000), bsdkUserInfoResponse.message, PlatformUtils.getPlatformName(PlatformUtils.getPlatformCode(platform)), fromTag);
                        // i18n builds only show a toast on the fallback activity and do not call
                        // the callback. Other builds report -3000 and the network message through
                        // onFailure.
                        if (FlavorUtilKt.isI18nFlavor()) {
                            Activity activity = fallbackActivity;
                            GAccountToast.newBuilder(activity, emsg);
                        } else {
                            if (finalCallback != null) {
                                finalCallback.onFailure(-3000, emsg, String.valueOf(-3000));
                            }
                        }
                        if (bsdkUserInfoResponse != null) {
                            // The history detail comes from the authorization result's error and
                            // message, since the network error carries no server body.
                            AccountEventReporter.reportHistoryFailure(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "", -3000, appContext.getString(R.string.gsdk_account_network_reason_error), AccountEventReporter.buildErrorDetail(result.error, result.errorMsg), bsdkUserInfoResponse.logId, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                            AccountMonitor.reportBsdkFailure(-3000, "-3000", bsdkUserInfoResponse.message, PlatformUtils.getPlatformName(PlatformUtils.getPlatformCode(platform)), "bsdk_fail");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns the sec_platform_uid of the first entry in connects whose platform is aweme_v2. It
     * returns null when the key is missing or null, the array is empty, or no entry matches.
     * Entries that throw are logged and skipped.
     */
    private String getSecPlatformUid(JSONObject jsonObject) {
        String secPlatformUid = null;
        if (jsonObject == null || jsonObject.isNull("connects")) {
            return secPlatformUid;
        }
        // Logs the whole raw JSON object at debug level before parsing.
        Timber.tag(LOG_TAG).d(jsonObject.toString());
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObject.getJSONArray("connects");
        } catch (JSONException e) {
            Timber.tag(LOG_TAG).e(e.getMessage());
        }
        if (jsonArray == null) {
            return secPlatformUid;
        }
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (jsonArray.getJSONObject(i).getString("platform").equals("aweme_v2")) {
                        secPlatformUid = jsonArray.getJSONObject(i).getString("sec_platform_uid");
                        break;
                    }
                } catch (Exception e) {
                    Timber.tag(LOG_TAG).e(e.getMessage());
                }
            }
        }
        return secPlatformUid;
    }

    /**
     * Compared ignoring case with the switch response message.
     */
    private static final String SUCCESS_MESSAGE = "success";
    private static final String LOG_TAG = "gsdk_login";

    /**
     * Static, so getCurrentUserInfo and onSwitchAccountResult share one value across instances.
     */
    private static TTUserInfo currentUserInfo;
    /**
     * Per instance; the singleton makes it effectively global. It is set by onUserInfoResult and
     * read in that method's error path.
     */
    private UserInfoResponse lastUserInfoResponse;

    /**
     * Passed as the first argument of reportBindVisitor: 1 after a successful guest binding, 2
     * after a failed one that had a message.
     */
    private int bindSuccessType = 1;
    private int bindFailType = 2;

    /**
     * These hold the same literals that the bind-map lookups above use for those platforms.
     */
    public static final String TAPTAP_PLATFORM = "taptap";
    public static final String VIDEO_ARTICLE_PLATFORM = "video_article";
}
