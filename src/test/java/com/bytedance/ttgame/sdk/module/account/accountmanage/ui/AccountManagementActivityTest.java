/*
 * Before each test, setUp calls Host.startServer, points the account SDK, the token manager and
 * the Google auth settings at the local server, and subscribes an Events collector to the default
 * EventBus for LoginStatusEvent. guest() logs a device in as a guest through the account API,
 * makes it the current user and inserts it into the user database, so the activity has someone to
 * bind. The without-UI tests open AccountManagementActivity with extras that describe one action,
 * then wait for the event type that action posts and check its error codes. The mailbox test
 * instead clicks through the screen's views. awaitEvent removes each event it returns, so a later
 * wait for the same type needs a new event.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.mailbox.AssociatedMailboxFragment;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.ss.android.account.AccountSdkInit;
import com.ss.android.token.TokenConfigBuilder;
import com.ss.android.token.TokenManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import gsdk.impl.account.toutiao.EmailLoginManager;
import gsdk.impl.account.toutiao.ToutiaoAccountManager;
import standin.AccountManageHandlers;
import standin.PassportHandlers;
import start.Host;

/** The bind screen as TTAccountService opens it: a bind that meets its holder, the forced rebind, an email account's bind, the mailbox. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {
    public static class Events {
        final List<LoginStatusEvent> events = new ArrayList<>();

        @Subscribe
        public void on(LoginStatusEvent event) {
            events.add(event);
        }
    }

    private final Events events = new Events();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The base URL is reused for the server-URL constant and the account SDK host, so account
        // calls reach the local server.
        String base = Host.startServer(0);
        ChannelConstants.BSDK_SERVER_URL = base;
        app = RuntimeEnvironment.getApplication();
        ModuleManager.INSTANCE.setAppContext(app);
        SdkCoreData.appContext = app;
        AccountSdkInit.init(new AccountSdkInit.Config() {
            @Override
            public android.content.Context getApplicationContext() {
                return app;
            }

            @Override
            public String host() {
                return base;
            }
        });
        TokenManager.initialize(app, new TokenConfigBuilder().addHostList(Collections.singletonList(ChannelConstants.getTokenHosts())));
        AccountConstants.AuthConfig.googlePlatFormId = "1001";
        AccountConstants.AuthConfig.sGoogleAppId = "g-app";
        AccountConstants.AuthConfig.sGoogleWebAppId = "g-web";
        // Registered per test and unregistered in tearDown, so events never holds another test's
        // events.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // the server stays up for the class: the token manager (once per process) keeps its host
        EventBus.getDefault().unregister(events);
    }

    /** A guest of the device, logged in and stored as the latest account. */
    private UserInfoData guest(String device, long loginTime) throws Exception {
        HashMap<String, Object> fields = new HashMap<>();
        // A user_type of 1 with a device id is the guest login request.
        fields.put("user_type", 1);
        fields.put("device_id", device);
        // observeForever receives the answer without a lifecycle owner, and the array lets the
        // lambda hand it back.
        ApiResponse<UserInfoResponse>[] answer = new ApiResponse[1];
        ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                .create(AccountApi.class).login(true, fields).observeForever(r -> answer[0] = r);
        Host.run(5000, 20, () -> answer[0] != null);
        UserInfoData user = answer[0].body.data;
        // The stored row keeps the caller's login time; a later time makes that guest the latest
        // account.
        user.loginTime = loginTime;
        // the stored copy's token is encrypted in place
        ToutiaoAccountManager.getInstance().setCurrentUserInfo(ToutiaoAccountManager.getInstance().toTTUserInfo(user));
        // The insert runs off the test thread and is awaited for up to 10 seconds; get() rethrows
        // any failure of the insert.
        Executors.newSingleThreadExecutor().submit(() -> ModuleManager.INSTANCE.getService(IDatabaseService.class)
                .getUserInfoDao().insertUserInfo(user)).get(10, TimeUnit.SECONDS);
        return user;
    }

    private LoginStatusEvent awaitEvent(int type) {
        // Waits up to 10 seconds for any event of the type, then takes the first in arrival order.
        Host.run(10000, 20, () -> events.events.stream().anyMatch(e -> e.getEventType() == type));
        LoginStatusEvent event = events.events.stream().filter(e -> e.getEventType() == type).findFirst().orElse(null);
        assertNotNull("no event of type " + type, event);
        // Removing it makes a later awaitEvent of the same type wait for a fresh event instead of
        // returning this one.
        events.events.remove(event);
        return event;
    }

    /**
     * Extras come as name and value pairs. A value of an optional minus and digits becomes an int
     * extra and anything else a boolean: ("without_ui_type", "5") gives int 5 and
     * ("is_in_bind_process", "true") gives boolean true. An odd count throws when the missing
     * value is read.
     */
    private static Intent withoutUi(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1].matches("-?\\d+")) {
                // Integer.parseInt throws on digit strings beyond the int range.
                intent.putExtra(extras[i], Integer.parseInt(extras[i + 1]));
            } else {
                intent.putExtra(extras[i], Boolean.parseBoolean(extras[i + 1]));
            }
        }
        return intent;
    }

    @Test
    public void withoutUiBindMeetsItsHolderAndTheForcedRebindMovesIt() throws Exception {
        // An old login time of 1000 ms, so a guest created later counts as newer.
        guest("device-1", 1000);
        Robolectric.buildActivity(AccountManagementActivity.class, withoutUi("is_in_bind_process", "true", "without_ui_type", "5")).setup();
        // Type 7 is the bind answer; code 0 means the bind went through, and its user id is that
        // binding's holder.
        LoginStatusEvent first = awaitEvent(7);
        assertEquals(0, first.getUserInfo().gsdkError.getCode());
        long holder = first.getUserInfo().data.getUserId();

        // A second, newer guest tries the same bind type 5 and meets the account already bound to
        // the first guest.
        guest("device-2", System.currentTimeMillis());
        Robolectric.buildActivity(AccountManagementActivity.class, withoutUi("is_in_bind_process", "true", "without_ui_type", "5")).setup();
        LoginStatusEvent refused = awaitEvent(7);
        assertEquals(-101006, refused.getUserInfo().gsdkError.getCode());
        // The refusal carries the server's CONFLICT code as its extra error code.
        assertEquals(AccountManageHandlers.CONFLICT, refused.getUserInfo().gsdkError.getExtraErrorCode());

        // A forced rebind of type 5 with without_ui_force_rebind set to 1 moves the binding to the
        // current guest; its answer comes as type 11.
        Robolectric.buildActivity(AccountManagementActivity.class, withoutUi("is_in_rebind_process", "true",
                "without_ui_force_rebind_type", "5", "without_ui_force_rebind", "1")).setup();
        assertEquals(0, awaitEvent(11).getUserInfo().gsdkError.getCode());

        // Unbinding type 6, which this guest never bound, answers type 10 with NOT_BOUND as the
        // extra error code.
        Robolectric.buildActivity(AccountManagementActivity.class, withoutUi("without_ui_unbind_type", "6")).setup();
        assertEquals(AccountManageHandlers.NOT_BOUND, awaitEvent(10).getUserInfo().gsdkError.getExtraErrorCode());
    }

    @Test
    public void withoutUiBindsAnEmailAccountWithItsPassword() throws Exception {
        Object[] answer = new Object[1];
        ICallback<GSDKError> done = new ICallback<GSDKError>() {
            @Override
            public void onSuccess(GSDKError result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(GSDKError result) {
                answer[0] = result;
            }
        };
        // A code is sent first, then the address is registered with the code PassportHandlers
        // recorded for it under the same 1.
        EmailLoginManager.INSTANCE.emailSendCode(null, "mail@example.com", 1, done);
        Host.run(5000, 20, () -> answer[0] != null);
        // Reset so that the second wait sees the register answer rather than the send-code answer.
        answer[0] = null;
        EmailLoginManager.INSTANCE.emailRegisterAccount(null, "mail@example.com", PassportHandlers.sentCode("mail@example.com", 1), "password1", done);
        Host.run(5000, 20, () -> answer[0] != null);
        // The guest to be bound is created only after the email account exists.
        guest("device-3", System.currentTimeMillis());

        // Type 17 binds an email account; its address and password go in as string extras beside
        // the pairs withoutUi handles.
        Intent intent = withoutUi("is_in_bind_process", "true", "without_ui_type", "17");
        intent.putExtra("email", "mail@example.com");
        intent.putExtra("email_password", "password1");
        Robolectric.buildActivity(AccountManagementActivity.class, intent).setup();
        LoginStatusEvent bound = awaitEvent(7);
        assertEquals(0, bound.getUserInfo().gsdkError.getCode());
        // The bound account's first connection has user type 17.
        assertEquals(17, bound.getUserInfo().data.getConnect_infos().get(0).user_type);
    }

    @Test
    public void mailboxSendsACodeAndBindsTheEmail() throws Exception {
        guest("device-1", 1000);
        // Without extras the screen opens with its UI.
        ActivityController<AccountManagementActivity> screen = Robolectric.buildActivity(AccountManagementActivity.class).setup();
        // Views appear asynchronously, so each lookup waits until its view exists before it is
        // clicked or filled.
        Host.run(5000, 20, () -> screen.get().findViewById(R.id.tv_associate_email) != null);
        screen.get().findViewById(R.id.tv_associate_email).performClick();
        Host.run(5000, 20, () -> screen.get().findViewById(R.id.et_email) != null);
        ((EditText) screen.get().findViewById(R.id.et_email)).setText("player@example.com");
        screen.get().findViewById(R.id.send_code).performClick();
        // The test waits until the server has recorded a code for the address, then types that
        // code in.
        Host.run(5000, 20, () -> AccountManageHandlers.sentCode("player@example.com") != null);
        ((EditText) screen.get().findViewById(R.id.et_code)).setText(AccountManageHandlers.sentCode("player@example.com"));
        screen.get().findViewById(R.id.btn_ok).performClick();
        // The current user's email is stored masked: the first three characters of the local part
        // are kept and the rest become ***.
        Host.run(5000, 20, () -> "pla***@example.com".equals(ToutiaoAccountManager.getInstance().getCurrentUserInfo().getEmail()));
        assertEquals("pla***@example.com", ToutiaoAccountManager.getInstance().getCurrentUserInfo().getEmail());
        Host.run(5000, 20, () -> screen.get().findViewById(R.id.tv_email) != null);
        assertEquals("pla***@example.com", ((TextView) screen.get().findViewById(R.id.tv_email)).getText().toString());
        // A two-character local part keeps only its first character before ***.
        assertEquals("a***@example.com", new AssociatedMailboxFragment().maskEmail("ab@example.com"));
    }
}
