package gsdk.impl.account.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.ss.android.account.AccountSdkInit;
import com.ss.android.token.TokenConfigBuilder;
import com.ss.android.token.TokenManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.PassportHandlers;
import standin.SdkServer;
import start.Host;

/** An email account: register with a mailed code, log in (passport, then the game account), reset the password with another code. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {
    private static final String EMAIL = "mail@example.com";
    private Activity activity;

    @After
    public void tearDown() {
        SdkServer.stop();
    }

    private static <T> T await(java.util.function.Consumer<ICallback<T>> call) {
        Object[] box = new Object[1];
        call.accept(new ICallback<T>() {
            @Override
            public void onSuccess(T value) {
                box[0] = value;
            }

            @Override
            public void onFailed(T value) {
                box[0] = value;
            }
        });
        Host.run(5000, 20, () -> box[0] != null);
        return (T) box[0];
    }

    private String sendCode(int emailType, int codeType) {
        GSDKError sent = await(cb -> EmailLoginManager.INSTANCE.emailSendCode(activity, EMAIL, emailType, cb));
        assertEquals(0, sent.getCode());
        return PassportHandlers.sentCode(EMAIL, codeType);
    }

    private UserInfoResponse login(String password) {
        return await(cb -> EmailLoginManager.INSTANCE.emailLogin(activity, EMAIL, password, cb));
    }

    @Test
    public void registerLoginAndResetThePassword() throws Exception {
        String base = SdkServer.start(0);
        ChannelConstants.BSDK_SERVER_URL = base;
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.INSTANCE.setAppContext(app);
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
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        String code = sendCode(1, 1);
        GSDKError registered = await(cb -> EmailLoginManager.INSTANCE.emailRegisterAccount(activity, EMAIL, code, "Passw0rd", cb));
        assertEquals(0, registered.getCode());
        UserInfoResponse login = login("Passw0rd");
        assertEquals(0, login.code);
        assertNotEquals(0, login.data.userId);

        String resetCode = sendCode(2, 4);
        GSDKError reset = await(cb -> EmailLoginManager.INSTANCE.emailResetPassword(activity, EMAIL, resetCode, "N3wPassw0rd", cb));
        assertEquals(0, reset.getCode());
        assertEquals(-100014, login("Passw0rd").code);
        assertEquals(login.data.userId, login("N3wPassw0rd").data.userId);
    }
}
