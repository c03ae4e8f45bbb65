/*
 * Tests the third-party authorization services that ModuleManager resolves by variant name, run
 * against a local SdkServer. setUp starts the server, points both the SdkConfigFile host property
 * and AccountSdkInit at it, sets the platform ids in AccountConstants.AuthConfig and builds an
 * Activity. Every callback puts its outcome into one shared queue. next() runs the main looper
 * until an item shows up, so each sendAuth is read back with one next() call. The Google case goes
 * on through a LoginContext to the passport login route and checks the request the server
 * recorded.
 */
package com.bytedance.ttgame.sdk.module.account.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.sdk.account.api.call.h;
import com.bytedance.sdk.account.platform.LoginContext;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeError;
import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.ss.android.account.AccountSdkInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdAuthorizeTest {
    /**
     * A concurrent queue, so callback threads and the test thread can share it without extra
     * locking.
     */
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port. The returned base URL feeds both the host
        // property and the account SDK config.
        String base = SdkServer.start(0);
        System.setProperty(SdkConfigFile.HOST_PROPERTY, base);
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
        // These are set before any service is resolved. The Google platform id "1001" and the app
        // ids "g-app" and "g-web" turn up again in the passport request checked below.
        AccountConstants.AuthConfig.googlePlatFormId = "1001";
        AccountConstants.AuthConfig.sGoogleAppId = "g-app";
        AccountConstants.AuthConfig.sGoogleWebAppId = "g-web";
        AccountConstants.AuthConfig.facebookPlatFormId = "1002";
        AccountConstants.AuthConfig.vkPlatFormId = "1003";
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        // Clearing the property as well as stopping the server means the next setUp starts from an
        // empty host setting.
        SdkServer.stop();
        System.clearProperty(SdkConfigFile.HOST_PROPERTY);
    }

    private Object next() throws InterruptedException {
        // Runs up to 1000 rounds of idling the main looper and then sleeping 10 ms, which is about
        // 10 seconds. If nothing arrives, poll returns null, String.valueOf turns it into "null",
        // and the prefix checks fail.
        for (int n = 0; n < 1000 && results.isEmpty(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.poll();
    }

    private IThirdAuthorizeService service(String variant) {
        // Every call resolves and inits the service again, so the Google test, which calls it
        // twice, inits it twice.
        IThirdAuthorizeService service = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, variant);
        service.init(app);
        assertTrue(service.isParamsConfigured());
        return service;
    }

    @Test
    public void facebookAndVkGrantATokenToTheCallback() throws Exception {
        AuthorizeCallback callback = new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle data) {
                // A success queues only the access token string. A failure queues the
                // AuthorizeError itself, whose string form then fails the prefix check.
                results.add(data.getString("access_token"));
            }

            @Override
            public void onError(AuthorizeError error) {
                results.add(error);
            }
        };
        assertNotNull(service("facebook").sendAuth(activity, new HashMap<>(), callback));
        assertTrue(String.valueOf(next()).startsWith("facebook.public_profile."));
        assertNotNull(service("vk").sendAuth(activity, new HashMap<>(), callback));
        // The VK token must include the application's package name between its prefix and the
        // rest.
        assertTrue(String.valueOf(next()).startsWith("vk." + app.getPackageName() + "."));
    }

    /** The platform login as the account module makes it: Google's token logs in to the passport. */
    @Test
    public void googleTokenLogsInThroughTheLoginContext() throws Exception {
        LoginContext login = new LoginContext(app, "1001", "google") {
            @Override
            public void onLoginSuccess(h result) {
                results.add(result);
            }

            @Override
            public void onLoginError(h result) {
                results.add(result);
            }
        };
        assertNotNull(service("google").sendAuth(activity, new HashMap<>(), login));
        h first = (h) next();
        // errorMsg is the assertion message, so a failed login shows the server's reason.
        assertTrue(first.errorMsg, first.success);
        assertEquals("google", first.userInfo.getBindMap().get("google").mName);
        // received lists the recorded requests to that path. The body of the first one must carry
        // the platform app id and a token built from the Google app ids set in setUp.
        String stored = SdkServer.received("/passport/auth/login").get(0).text();
        assertTrue(stored, stored.contains("platform_app_id=1001") && stored.contains("access_token=google.g-app.g-web.1."));

        // A second authorization must resolve to the same user id as the first.
        service("google").sendAuth(activity, new HashMap<>(), login);
        assertEquals(first.userInfo.getUserId(), ((h) next()).userInfo.getUserId());
    }
}
