package com.bytedance.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.common.utility.o;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.BaseApiResult;
import com.bytedance.sdk.account.api.call.LogoutCall;
import com.bytedance.sdk.account.api.call.MobileCall;
import com.bytedance.sdk.account.api.call.a_2;
import com.bytedance.sdk.account.api.callback.ak;
import com.bytedance.sdk.account.api.response.am;
import com.bytedance.sdk.account.api.response.l;
import com.bytedance.sdk.account.impl.AccountApiImpl;
import com.bytedance.sdk.account.mobile.query.f;
import com.bytedance.sdk.account.mobile.query.h;
import com.bytedance.sdk.account.mobile.query.i;
import com.ss.android.account.AccountSdkInit;
import com.ss.android.account.c;
import com.ss.android.token.TokenConfigBuilder;
import com.ss.android.token.TokenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import standin.PassportHandlers;
import standin.SdkServer;

/** The passport's calls as the account module makes them (its callback types), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PassportTest {
    /**
     * All email flows use this address, and PassportHandlers is asked for the code it sent to it
     * for a given type.
     */
    private static final String EMAIL = "player@example.com";
    /**
     * Callbacks may run off the test thread, so results go into a thread-safe queue.
     */
    private final LinkedBlockingQueue<BaseApiResult> results = new LinkedBlockingQueue<>();
    private String base;
    private AccountApi api;

    @Before
    public void setUp() throws Exception {
        // A fresh server on a free port for each test; its base URL becomes both the account host
        // and the token host.
        base = SdkServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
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
        TokenManager.initialize(app, new TokenConfigBuilder().setUpdateInterval(600000).setTokenSign(true)
                .addHostList(Collections.singletonList(base)));
        // Waits up to 500 × 10 ms = 5 s for the first beat to yield a token; theTokenManagerBeats
        // relies on that beat already being recorded.
        for (int n = 0; n < 500 && TokenManager.getToken() == null; n++) {
            Thread.sleep(10);
        }
        // Created only after a token exists, so calls made through it happen after the first beat.
        api = AccountApiImpl.createBDAccountApi(app);
    }

    @After
    public void tearDown() {
        SdkServer.stop();
    }

    /**
     * Each round first runs whatever is posted to the main looper, since callbacks may be
     * delivered there, then sleeps 10 ms; after about 10 s with no result it returns null, and the
     * caller's next step fails.
     */
    private BaseApiResult next() throws InterruptedException {
        for (int n = 0; n < 1000 && results.isEmpty(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.poll();
    }

    /**
     * Wraps both outcomes of a generic API callback into the shared queue, the same way the
     * hand-written callbacks below do.
     */
    private <T extends BaseApiResult> ApiCallback<T> collect() {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onError(T result, int error) {
                results.add(result);
            }
        };
    }

    /**
     * Success and error both queue the call, so callers can read its error code as well as its
     * user info.
     */
    private MobileCall<?> login(String email, String password) throws InterruptedException {
        api.loginWithEmail(email, password, "", new com.bytedance.sdk.account.mobile.thread.call.f() {
            @Override
            public void onSuccess(MobileCall<f> call) {
                results.add(call);
            }

            @Override
            public void onError(MobileCall<f> call, int error) {
                results.add(call);
            }
        });
        return (MobileCall<?>) next();
    }

    /**
     * The code type is passed through to the server, and PassportHandlers.sentCode later reads the
     * stored code back by address and type; the send itself must succeed.
     */
    private void sendCode(int type) throws InterruptedException {
        api.emailSendCode(EMAIL, null, null, type, 2, null, null, new com.bytedance.sdk.account.mobile.thread.call.i() {
            @Override
            public void onSuccess(MobileCall<i> call) {
                results.add(call);
            }

            @Override
            public void onError(MobileCall<i> call, int error) {
                results.add(call);
            }
        });
        assertTrue(next().success);
    }

    @Test
    public void theTokenManagerBeats() {
        SdkServer.Request beat = SdkServer.received("/passport/token/beat/v2").get(0);
        assertEquals("2", beat.headers.get("sdk-version"));
        assertTrue(beat.text().contains("first_beat=true"));
        assertTrue(TokenManager.getToken().startsWith("tt-"));
    }

    @Test
    public void emailRegisterLoginResetAndLogout() throws Exception {
        // A type 1 code must be sent first, because registration verifies against it.
        sendCode(1);
        Map<String, String> extra = new HashMap<>();
        extra.put("password", o.encryptWithXor("secret-one"));
        extra.put("email_logic_type", "2");
        api.emailRegisterVerify(EMAIL, PassportHandlers.sentCode(EMAIL, 1), 1, extra, null,
                new com.bytedance.sdk.account.mobile.thread.call.h() {
                    @Override
                    public void onSuccess(MobileCall<h> call) {
                        results.add(call);
                    }

                    @Override
                    public void onError(MobileCall<h> call, int error) {
                        results.add(call);
                    }
                });
        // Registration must succeed before login, since login uses this password.
        assertTrue(next().success);

        MobileCall<?> loggedIn = login(EMAIL, "secret-one");
        c user = (c) ((f) loggedIn.mobileObj).userInfo;
        assertEquals(EMAIL, user.getUserName());
        // The login returns the address both as the user name and as the email binding's nickname.
        assertEquals(EMAIL, user.getBindMap().get("email").mNickname);

        // Checking the code needs a separate code, sent with type 4.
        sendCode(4);
        api.emailCheckCode(EMAIL, PassportHandlers.sentCode(EMAIL, 4), 4, null, null, new com.bytedance.sdk.account.api.callback.o() {
            @Override
            public void onSuccess(l result) {
                results.add(result);
            }

            @Override
            public void onError(l result, int error) {
                results.add(result);
            }
        });
        // The ticket returned by a correct code check is what allows the password reset.
        String ticket = ((l) next()).ticket;
        assertNotNull(ticket);
        api.emailTicketResetPassword("secret-two", ticket, null, null, new ak() {
            @Override
            public void onSuccess(am result) {
                results.add(result);
            }

            @Override
            public void onError(am result, int error) {
                results.add(result);
            }
        });
        assertTrue(next().success);
        // The new password logs into the same user id, so the reset changed this account and did
        // not create another.
        assertEquals(user.getUserId(), ((f) login(EMAIL, "secret-two").mobileObj).userInfo.getUserId());

        a_2 logout = new a_2() {
            @Override
            public void onResponse(BaseApiResult result) {
                results.add(result);
            }
        };
        api.logout("user_logout", null, logout);
        // The first logout succeeds and echoes the scene it was given.
        LogoutCall out = (LogoutCall) next();
        assertTrue(out.success);
        assertEquals("user_logout", out.mLogoutScene);
        api.logout("user_logout", null, logout);
        // The same logout again fails with the server's session-expired code, since the first one
        // ended the session.
        assertEquals(PassportHandlers.SESSION_EXPIRED, next().error);
    }

    @Test
    public void errorsComeBackWithTheServersCode() throws Exception {
        // An address that never registered gets the server's not-registered code, delivered
        // through the error callback.
        assertEquals(PassportHandlers.NOT_REGISTERED, login("nobody@example.com", "whatever1").error);
        api.emailCheckCode(EMAIL, "000000", 4, null, null, new com.bytedance.sdk.account.api.callback.o() {
            @Override
            public void onSuccess(l result) {
                results.add(result);
            }

            @Override
            public void onError(l result, int error) {
                results.add(result);
            }
        });
        BaseApiResult wrongCode = next();
        assertFalse(wrongCode.success);
        // The error message is the one the server sent.
        assertEquals("wrong code", wrongCode.errorMsg);

        // The server is stopped in the middle of the test, so the next login cannot connect.
        SdkServer.stop();
        MobileCall<?> offline = login("nobody@example.com", "whatever1");
        // With no server reachable, the same -12 appears both on the call and on its mobileObj.
        assertEquals(-12, offline.error);
        assertEquals(-12, offline.mobileObj.mError);
    }
}
