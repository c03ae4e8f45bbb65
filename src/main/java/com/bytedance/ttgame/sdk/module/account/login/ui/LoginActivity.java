/*
 * Every mode ends in answer, which runs at most once per activity: it dismisses the loading
 * dialog, turns the server response into a TTUserInfoResult, posts the LoginStatusEvent on the
 * EventBus and finishes. Platform logins and connects go through authorize, which hands the
 * platform's IThirdAuthorizeService an auth built around a handler that calls answer; guests post
 * straight to the account server. A tapped history account goes through chooseAccount; a switch
 * result is handed to UserInfoManager together with accountViewModel, whose switched-account
 * LiveData feeds loginWithAccount, and onAccountLoginResult answers when flowViewModel's user-info
 * LiveData reports.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import gsdk.impl.account.toutiao.AccountFlowViewModel;
import gsdk.impl.account.toutiao.AccountLoginFlow;
import gsdk.impl.account.toutiao.AccountFlowViewModelFactory;
import gsdk.impl.account.toutiao.AccountViewModel;
import gsdk.impl.account.toutiao.ErrorResponseFactory;
import gsdk.impl.account.toutiao.LoginResultHandler;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.SwitchAccountHelper;
import gsdk.impl.account.toutiao.UserInfoManager;
import gsdk.impl.account.toutiao.UserInfoRepositoryImpl;

/**
 * The login screen. With the extras TTAccountService passes it is the login panel (event type 1),
 * the switch panel ("is_switch", 2), a login of one type without UI ("is_without_ui",
 * "without_ui_type", 6; type 1 is a guest) or a platform's authorization that connects it
 * ("is_connect_account", "connect_auth_type", 8). The panels list the device's accounts (a tap
 * logs one in again, switching the passport session first) and the ways to log in. Each ends with
 * one LoginStatusEvent of its type; leaving a panel answers -1 (cancelled).
 */
public class LoginActivity extends BaseGameActivity {
    /** Set by a login that wants the next platform authorization's failure left out of the report. */
    public static boolean skipAuthFailReport;

    static final int CODE_CANCELLED = -1;
    /**
     * User type codes offered as panel buttons, in this order; code 1 (guest) appears only on the
     * login panel, not on the switch panel.
     */
    private static final int[] PANEL_TYPES = {1, 5, 6, 10};

    /**
     * Set once in onCreate and copied into the one LoginStatusEvent this screen posts.
     */
    private int eventType;
    /**
     * Passed to createPlatformAuth and onUserInfoResult so those flows know which mode started
     * them: connect, without_ui, switch or panel.
     */
    private String loginScene;
    /**
     * Lets only the first of several possible endings (a handler, a LiveData result, a back press)
     * post an event and finish.
     */
    private boolean answered;
    private AccountFlowViewModel flowViewModel;
    private AccountViewModel accountViewModel;
    /**
     * Set by the fragment in onViewCreated; it stays null in the connect and without-UI modes,
     * where loginWithAccount then returns without doing anything.
     */
    private AccountListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flowViewModel = ViewModelProviders.of(this, new AccountFlowViewModelFactory(new UserInfoRepositoryImpl()))
                .get(AccountFlowViewModel.class);
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        flowViewModel.getUserInfoLiveData().observe(this, this::onAccountLoginResult);
        accountViewModel.getSwitchedAccount().observe(this, this::loginWithAccount);

        Intent intent = getIntent();
        // Connect takes precedence when both is_connect_account and is_without_ui are true.
        if (intent.getBooleanExtra("is_connect_account", false)) {
            eventType = 8;
            loginScene = "connect";
            connect(intent.getIntExtra("connect_auth_type", 0));
        } else if (intent.getBooleanExtra("is_without_ui", false)) {
            eventType = 6;
            loginScene = "without_ui";
            // A missing without_ui_type defaults to 1, so the screen logs in as a guest.
            login(intent.getIntExtra("without_ui_type", 1));
        } else {
            boolean isSwitch = intent.getBooleanExtra("is_switch", false);
            eventType = isSwitch ? 2 : 1;
            loginScene = isSwitch ? "switch" : "panel";
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            // Only on a fresh start; after recreation the fragment manager restores the existing
            // AccountListFragment, and adding another would stack two lists.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(container.getId(), new AccountListFragment()).commitNow();
            }
        }
    }

    public String getLoginScene() {
        return loginScene;
    }

    /** Logs in as a guest (type 1) or with the platform of the user type. */
    public void login(int userType) {
        if (userType == 1) {
            loginAsGuest();
            return;
        }
        Platform platform = PlatformUtils.getPlatformByCode(userType);
        // Records the login way before authorizing, so it is set even if the authorization then
        // fails.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(userType));
        authorize(platform, new LoginResultHandler() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                answer(response, true);
            }

            @Override
            public void onFailure(int code, String message, String error) {
                // A failure also goes through the login flow (isLogin true), so the error reaches
                // AccountLoginFlow.applyLogin instead of being wrapped here.
                answer(new UserInfoResponse(code, message), true);
            }
        });
    }

    private void connect(int userType) {
        authorize(PlatformUtils.getPlatformByCode(userType), new LoginResultHandler.ThirdPartyAuthHandler() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // The platform's auth response is reported as a success by setting its code to 0,
                // whatever code it carried.
                response.code = 0;
                answer(response, false);
            }

            @Override
            public void onFailure(int code, String message, String error) {
                answer(new UserInfoResponse(code, message), false);
            }
        });
    }

    private void authorize(Platform platform, LoginResultHandler handler) {
        // The lookup is keyed by the platform's name, and a null platform from getPlatformByCode
        // skips it entirely.
        IThirdAuthorizeService service = platform == null ? null
                : ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, PlatformUtils.toPlatformKey(platform.getPlatformName()));
        if (service == null) {
            // Answers with isLogin false even on the login path, so an unknown platform never
            // reaches applyLogin and yields code -105022 with no user.
            answer(new UserInfoResponse(-105022, "platform not supported"), false);
            return;
        }
        showLoading();
        // createPlatformAuth wraps the handler together with loginScene; the extra-parameter map
        // is empty.
        service.sendAuth(this, new HashMap<>(), UserInfoManager.getInstance().createPlatformAuth(this, platform, handler, loginScene));
    }

    private void loginAsGuest() {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(PlatformUtils.getPlatformName(1));
        showLoading();
        // LOADING states are skipped; the first state that is not LOADING answers with its data.
        new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                HashMap<String, Object> fields = new HashMap<>();
                fields.put("user_type", 1);
                fields.put("login_id", config.getLoginId());
                fields.put("ui_flag", config.getUiFlag());
                // Each call builds a client for the channel's server URL and asks for the common
                // parameters (true).
                return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                        .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class).login(true, fields);
            }
        }.asLiveData().observe(this, resource -> {
            if (resource.status != Resource.Status.LOADING) {
                answer(resource.data, true);
            }
        });
    }

    /** A history account was chosen: the passport session moves to its user first, if it has one. */
    void chooseAccount(UserInfoData userInfoData) {
        showLoading();
        // A ttUserId of 0 leaves no passport user to switch to, so the account logs in directly.
        if (userInfoData.ttUserId == 0) {
            loginWithAccount(userInfoData);
            return;
        }
        SwitchAccountHelper.switchAccount(userInfoData.ttUserId, response ->
                UserInfoManager.getInstance().onSwitchAccountResult(this, response, accountViewModel, userInfoData));
    }

    private void loginWithAccount(UserInfoData userInfoData) {
        // Ignores a null delivered by the LiveData and any call made before the list fragment
        // exists.
        if (userInfoData == null || listFragment == null) {
            return;
        }
        // Copies the history before the asynchronous login, so the result handler sees the list as
        // it was at the tap even if the fragment's list is refreshed meanwhile.
        final List<Object> history = new ArrayList<>(listFragment.accounts);
        flowViewModel.loginWithAccount(userInfoData).observe(this, resource ->
                UserInfoManager.getInstance().onUserInfoResult(listFragment, resource, history, userInfoData.userType, loginScene));
    }

    /** The login of a history account ended; a code that sends the user to the platform again isn't the end. */
    private void onAccountLoginResult(UserInfoResponse response) {
        // Redirect codes are skipped so the flow can carry on at the platform; a null response
        // still answers.
        if (response != null && ErrorResponseFactory.isRedirectCode(response.code)) {
            return;
        }
        answer(response, true);
    }

    /**
     * Ends the screen with its event. A login's answer (isLogin) goes through the login flow, which
     * makes a successful user the current one; a connect's answer only carries the platform's user.
     */
    private void answer(UserInfoResponse response, boolean isLogin) {
        // A back press after an answer, for example, posts no second event.
        if (answered) {
            return;
        }
        answered = true;
        dismissLoadingDialog();
        TTUserInfoResult result;
        if (isLogin) {
            result = AccountLoginFlow.applyLogin(response);
        } else {
            result = new TTUserInfoResult();
            result.gsdkError = new GSDKError(response.code, response.message);
            // Only a code-0 response carries a user; every other code, including the -1 cancel,
            // gives null data.
            result.data = response.code == 0 ? UserInfoManager.getInstance().toTTUserInfo(response.data) : null;
        }
        EventBus.getDefault().post(new LoginStatusEvent(result, eventType));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The cancel goes through the non-login branch, so it never reaches applyLogin and carries
        // only code -1 and "cancel".
        answer(new UserInfoResponse(CODE_CANCELLED, "cancel"), false);
        super.onBackPressed();
    }

    /**
     * The panels' list: the device's accounts, newest login first (a tap logs one in again), and a
     * button for each way to log in.
     */
    public static class AccountListFragment extends Fragment {
        final List<UserInfoData> accounts = new ArrayList<>();
        private LinearLayout list;
        private LinearLayout accountList;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            accountList = new LinearLayout(inflater.getContext());
            accountList.setOrientation(LinearLayout.VERTICAL);
            list.addView(accountList);
            return list;
        }

        @Override
        public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            LoginActivity activity = (LoginActivity) requireActivity();
            // Registers itself with the activity so loginWithAccount can reach the history; until
            // this runs the activity's field is null.
            activity.listFragment = this;
            for (int type : PANEL_TYPES) {
                // Adds one button per code of PANEL_TYPES, in order; on the switch panel
                // (eventType 2), for example, the guest code 1 is left out and three buttons
                // remain.
                if (type != 1 || activity.eventType == 1) {
                    addButton(list, PlatformUtils.getPlatformName(type), v -> activity.login(type));
                }
            }
            // Observed with the view's lifecycle, so updates stop when the view is destroyed; a
            // state other than SUCCESS, or null data, leaves the last list in place.
            activity.flowViewModel.getHistoryAccounts().observe(getViewLifecycleOwner(), resource -> {
                if (resource.status != Resource.Status.SUCCESS || resource.data == null) {
                    return;
                }
                accounts.clear();
                accounts.addAll(resource.data);
                // Rows are rebuilt from scratch on each update, so an account never appears twice.
                accountList.removeAllViews();
                for (UserInfoData account : resource.data) {
                    addButton(accountList, account.nickname + " (" + PlatformUtils.getPlatformName(account.userType) + ")",
                            v -> activity.chooseAccount(account));
                }
            });
        }

        private static void addButton(LinearLayout parent, String text, View.OnClickListener listener) {
            Button button = new Button(parent.getContext());
            button.setText(text);
            button.setOnClickListener(listener);
            parent.addView(button);
        }
    }
}
