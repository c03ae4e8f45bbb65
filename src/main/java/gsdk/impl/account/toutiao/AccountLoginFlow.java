/*
 * Runs the account flows that have no UI, on top of the repository's LiveData and the succession
 * code Retrofit API. Repository requests become single answers through once, which moves to the
 * main thread and skips LOADING states. Every login path (switching accounts, auto login, newest
 * account, succession code) ends in answer, which passes the server reply through applyLogin and
 * then calls the callback. A success therefore stores the user and turns auto login on, and a
 * failure turns auto login off. The succession code requests carry the current user's token, taken
 * from UserInfoManager.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountCodeApi;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * The account service's flows without UI: the history (list, delete), switching to a stored
 * account, auto login with the newest stored account, and the succession codes. A login that
 * succeeds makes its user the current one (see {@link #applyLogin}).
 */
public class AccountLoginFlow {
    /**
     * Each AccountLoginFlow builds its own UserInfoRepositoryImpl.
     */
    private final AccountRepository repository = new UserInfoRepositoryImpl();

    public void getHistoryAccounts(final ICallback<List<UserInfoData>> callback) {
        once(repository.getHistoryAccounts(), resource -> {
            if (resource.status == Resource.Status.SUCCESS) {
                // A success with null data is reported as an empty list, so callers never get a
                // null list on success.
                callback.onSuccess(resource.data != null ? resource.data : Collections.emptyList());
            } else {
                // On failure, whatever data the resource carried, possibly null, is handed to
                // onFailed.
                callback.onFailed(resource.data);
            }
        });
    }

    public void deleteHistoryAccount(UserInfoData userInfo, final ICallback<Boolean> callback) {
        once(repository.deleteAccount(userInfo), resource -> {
            if (resource.status == Resource.Status.SUCCESS) {
                // Only the status matters here: SUCCESS gives true and any error gives false, and
                // the resource's data is ignored.
                callback.onSuccess(true);
            } else {
                callback.onFailed(false);
            }
        });
    }

    /** Moves the passport session to the account's user (a guest has none), then logs the account in. */
    public void switchAccountWithoutUI(final UserInfoData userInfo, final ICallback<TTUserInfoResult> callback) {
        if (userInfo == null) {
            // A null account goes through answer, so applyLogin sees no data and turns auto login
            // off.
            answer(new UserInfoResponse(ErrorResponseFactory.CODE_NO_ACCOUNT, "no account"), callback);
            return;
        }
        // A ttUserId of 0 has no passport session to move, so the account logs in directly,
        // without keeping the stored account on a missed answer.
        if (userInfo.ttUserId == 0) {
            login(userInfo, callback, false);
            return;
        }
        SwitchAccountHelper.switchAccount(userInfo.ttUserId, resource -> {
            // The session move counts as done only when the reply's message is "success", in any
            // letter case. Otherwise, a server error body gives its own error_code and
            // description, and no usable body gives the network error.
            if (resource.data != null && "success".equalsIgnoreCase(resource.data.message)) {
                login(userInfo, callback, false);
            } else if (resource.data != null && resource.data.data != null) {
                answer(new UserInfoResponse(resource.data.data.error_code, resource.data.data.description), callback);
            } else {
                answer(ErrorResponseFactory.networkErrorResponse(), callback);
            }
        });
    }

    /**
     * Logs the newest stored account in again while auto login is on. With a poor network a request
     * that gets no answer keeps that account logged in as it was stored.
     */
    public void autoLogin(final ICallback<TTUserInfoResult> callback, final boolean poorNetwork) {
        // The flag defaults to false, so auto login is off until a successful login has been
        // applied once. Answering here also writes false again through applyLogin.
        if (!SpUtil.getSharedPreferences("is_auto_login", appContext(), false)) {
            answer(new UserInfoResponse(ErrorResponseFactory.CODE_NO_ACCOUNT, "auto login is off"), callback);
            return;
        }
        loginNewest(callback, poorNetwork);
    }

    /** Logs the newest stored account in again. */
    void loginNewest(final ICallback<TTUserInfoResult> callback, final boolean poorNetwork) {
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                // The first account in the history list is taken as the newest. An empty list and
                // a failed read give the same "no stored account" answer.
                if (accounts.isEmpty()) {
                    answer(new UserInfoResponse(ErrorResponseFactory.CODE_NO_ACCOUNT, "no stored account"), callback);
                } else {
                    login(accounts.get(0), callback, poorNetwork);
                }
            }

            @Override
            public void onFailed(List<UserInfoData> result) {
                answer(new UserInfoResponse(ErrorResponseFactory.CODE_NO_ACCOUNT, "no stored account"), callback);
            }
        });
    }

    private void login(final UserInfoData userInfo, final ICallback<TTUserInfoResult> callback, final boolean keepOnNoAnswer) {
        once(repository.loginWithAccount(userInfo), resource -> {
            UserInfoResponse response = resource.data;
            // Only an ERROR with no body counts as "no answer". In that case, when keepOnNoAnswer
            // is true, a code 0 reply holding the stored account is built, so applyLogin makes
            // that account current as it was stored. An error that does come with a body is passed
            // on unchanged.
            if (resource.status == Resource.Status.ERROR && response == null && keepOnNoAnswer) {
                response = new UserInfoResponse(0, "success");
                response.data = userInfo;
            }
            answer(response, callback);
        });
    }

    public void createSuccessionCode(String password, ICallback<TTSuccessionCodeResult> callback) {
        HashMap<String, Object> fields = tokenFields();
        // A null password is sent as an empty string.
        fields.put("password", password == null ? "" : password);
        successionApi().createSuccessionCode(true, fields).enqueue(successionCallback(callback));
    }

    public void querySuccessionCode(ICallback<TTSuccessionCodeResult> callback) {
        successionApi().querySuccessionCode(true, tokenFields()).enqueue(successionCallback(callback));
    }

    public void changeSuccessionCode(Activity activity, String password, ICallback<TTSuccessionCodeResult> callback) {
        HashMap<String, Object> fields = tokenFields();
        // A null password is sent as an empty string, as in createSuccessionCode.
        fields.put("password", password == null ? "" : password);
        successionApi().changeSuccessionCode(true, fields).enqueue(successionCallback(callback));
    }

    /** Logs in the user of a succession code; uiFlag is sent as the login's ui flag. */
    public void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo info, boolean uiFlag,
                                            final ICallback<TTUserInfoResult> callback) {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // The login way is written to the config before the request is sent, so it is set whether
        // or not the login succeeds.
        config.setLoginWay(PlatformUtils.getPlatformName(99));
        HashMap<String, Object> fields = new HashMap<>();
        // A null info, or a null code or password inside it, is sent as an empty string.
        fields.put("succession_code", info == null || info.successionCode == null ? "" : info.successionCode);
        fields.put("password", info == null || info.password == null ? "" : info.password);
        fields.put("login_id", config.getLoginId());
        fields.put("ui_flag", uiFlag ? 1 : 0);
        successionApi().loginSuccessionCode(true, fields).enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, SsResponse<UserInfoResponse> response) {
                // A null body reaches applyLogin, which treats it like a request that got no
                // answer.
                answer(response.body(), callback);
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                // Passing null gives the same result as a missing body: the network error code,
                // and auto login turned off.
                answer(null, callback);
            }
        });
    }

    /**
     * A new Retrofit client and API object are built on every call.
     */
    private static AccountCodeApi successionApi() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountCodeApi.class);
    }

    private static HashMap<String, Object> tokenFields() {
        TTUserInfo user = UserInfoManager.getInstance().getCurrentUserInfo();
        HashMap<String, Object> fields = new HashMap<>();
        // With no current user, or a user without a token, the token is sent as an empty string.
        fields.put("token", user == null || user.getToken() == null ? "" : user.getToken());
        return fields;
    }

    private static Callback<SuccessionCodeResponse> successionCallback(final ICallback<TTSuccessionCodeResult> callback) {
        return new Callback<SuccessionCodeResponse>() {
            @Override
            public void onResponse(Call<SuccessionCodeResponse> call, SsResponse<SuccessionCodeResponse> response) {
                SuccessionCodeResponse body = response.body();
                TTSuccessionCodeResult result = new TTSuccessionCodeResult();
                // A missing body is handled through onFailure, so it gives the same network error
                // result as a failed request; onFailure does not read its Throwable, so passing
                // null is fine.
                if (body == null) {
                    onFailure(call, null);
                    return;
                }
                result.gsdkError = new GSDKError(body.code, body.message);
                // Success needs both code 0 and data. A code 0 reply with no data goes to
                // onFailed, carrying a GSDKError of 0 and a null result.data.
                if (body.code == 0 && body.data != null) {
                    result.data = new TTSuccessionCodeInfo();
                    result.data.successionCode = body.data.successionCode;
                    result.data.password = body.data.password;
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(result);
                }
            }

            @Override
            public void onFailure(Call<SuccessionCodeResponse> call, Throwable t) {
                TTSuccessionCodeResult result = new TTSuccessionCodeResult();
                UserInfoResponse error = ErrorResponseFactory.networkErrorResponse();
                result.gsdkError = new GSDKError(error.code, error.message);
                callback.onFailed(result);
            }
        };
    }

    /**
     * The branch follows the error code alone, so a code 0 reply with no data still reaches
     * onSuccess, with result.data left null, even though applyLogin treated it as a failure.
     */
    private static void answer(UserInfoResponse response, ICallback<TTUserInfoResult> callback) {
        TTUserInfoResult result = applyLogin(response);
        if (result.gsdkError.getCode() == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    /**
     * The result of a login's answer (no answer: -3000). A success makes its user the current one
     * (its id and token in the config and the event log's headers), stores it in the history and
     * turns auto login on; a failure turns auto login off and leaves the current user.
     */
    public static TTUserInfoResult applyLogin(UserInfoResponse response) {
        if (response == null) {
            response = ErrorResponseFactory.networkErrorResponse();
        }
        // Success needs both code 0 and user data, and the auto login flag is written from that
        // for every answer, success or not.
        boolean success = response.code == 0 && response.data != null;
        TTUserInfoResult result = new TTUserInfoResult();
        result.gsdkError = new GSDKError(response.code, response.message);
        SpUtil.setSharedPreferences("is_auto_login", success, appContext());
        if (success) {
            // The config gets the new user id and token before the event log's headers are
            // updated, so that update runs with the new values.
            IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
            config.setsUserId(response.data.userId);
            config.setTtToken(response.data.token);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
            // The reply's data is converted and made the current user, then saved to the history
            // cache. result.data is read back from the current user, not taken from the reply.
            UserInfoManager.getInstance().setCurrentUserInfo(UserInfoManager.getInstance().toTTUserInfo(response.data));
            new UserInfoCache().saveUserInfo(response.data);
            result.data = UserInfoManager.getInstance().getCurrentUserInfo();
        }
        return result;
    }

    private static android.content.Context appContext() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
    }

    /** The first answer (not loading) of a request, then no more. */
    private static <T> void once(final LiveData<Resource<T>> data, final Consumer<Resource<T>> onAnswer) {
        if (Looper.myLooper() != Looper.getMainLooper()) { // LiveData is observed on the main thread; the facade calls from its executors
            new Handler(Looper.getMainLooper()).post(() -> once(data, onAnswer));
            return;
        }
        // observeForever needs no lifecycle, so the observer stays registered until it removes
        // itself. Because LiveData delivers its current value when an observer is added, a request
        // that has already finished answers at once.
        data.observeForever(new Observer<Resource<T>>() {
            @Override
            public void onChanged(Resource<T> resource) {
                // A null value or a LOADING state is skipped, and the observer keeps waiting for a
                // later value.
                if (resource == null || resource.status == Resource.Status.LOADING) {
                    return;
                }
                // The observer is removed before the answer is handled, so a value set while
                // onAnswer runs cannot call onAnswer a second time.
                data.removeObserver(this);
                onAnswer.accept(resource);
            }
        });
    }
}
