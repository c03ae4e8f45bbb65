/*
 * Drives AccountCodeManager and the account service against the local server started through Host.
 * setUp logs in a guest through AccountApi and creates an account code for that guest with the
 * password "Passw0rd", and every test logs in with that code. Callbacks fill a two-slot box:
 * success goes to index 0 and failure to index 1. The helpers wait until either slot is filled.
 * AccountCodeHandlers.challenge sets which captcha the server asks for, and tearDown clears it so
 * the next test starts with none.
 */
package gsdk.impl.account.toutiao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.AccountCodeApi;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import kbzy.fancy.com.GameApplication;
import standin.AccountCodeHandlers;
import standin.SdkServer;
import start.Host;

/**
 * Account codes: logging in with one, the captcha ("shark") the server may ask for first, and the
 * password rules checked before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCodeTest {
    private Activity activity;
    /**
     * The account code that setUp created for the guest. Every login in this class uses it.
     */
    private String code;

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0); // before the program that a test starts
    }

    @Before
    public void setUp() throws Exception {
        // one server for the class: AccountCodeManager keeps the client of its first request
        ChannelConstants.BSDK_SERVER_URL = Host.startServer(0);
        ModuleManager.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume before the tests use it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a user who made an account code with the password "Passw0rd"
        IRetrofit retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
        HashMap<String, Object> guest = new HashMap<>();
        guest.put("user_type", 1);
        guest.put("device_id", "device-c");
        // observeForever needs no lifecycle owner. last[0] keeps the latest response, and Host.run
        // waits until one has been stored.
        LiveData<ApiResponse<UserInfoResponse>> login = retrofit.create(AccountApi.class).login(true, guest);
        Object[] last = new Object[1];
        login.observeForever(value -> last[0] = value);
        Host.run(5000, 20, () -> last[0] != null);
        HashMap<String, Object> create = new HashMap<>();
        // The guest's login token is what authorizes creating the code.
        create.put("token", ((ApiResponse<UserInfoResponse>) last[0]).body.data.token);
        create.put("password", "Passw0rd");
        // execute() runs the create request on the test thread, so the code is known before any
        // test begins.
        code = retrofit.create(AccountCodeApi.class).createAccountCode(true, create).execute().body().getData().getAccountCode();
    }

    @After
    public void tearDown() {
        AccountCodeHandlers.challenge(null);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /**
     * The same box can be reused for several calls. Callers read index 0 first, so a success
     * stored earlier would hide a later failure.
     */
    private static <T> ICallback<T> into(Object[] box) {
        return new ICallback<T>() {
            @Override
            public void onSuccess(T value) {
                box[0] = value;
            }

            @Override
            public void onFailed(T value) {
                box[1] = value;
            }
        };
    }

    /**
     * whileWaiting runs after the login has started, which lets a test act on the captcha dialog
     * shown before the result. Either slot holds a TTUserInfoResult, so both paths return one.
     */
    private TTUserInfoResult login(String password, Runnable whileWaiting) {
        Object[] box = new Object[2];
        AccountCodeManager.accountCodeLogin(activity, code, password, into(box));

        if (whileWaiting != null) whileWaiting.run();
        Host.run(5000, 20, () -> box[0] != null || box[1] != null);
        return (TTUserInfoResult) (box[0] != null ? box[0] : box[1]);
    }

    /** The captcha dialog, once it shows. */
    private static AlertDialog dialog() {
        Host.run(5000, 20, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    @Config(application = GameApplication.class) // the account facade's login state, for the service's calls
    public void loginWithTheCodeMakesItsUserCurrent() {
        // Waits up to 20 seconds for GameApplication.code to become nonzero before any account
        // call.
        Host.run(20000, 20, () -> GameApplication.code != 0);
        // "Passw0rx" differs from the real password only in its last character. The failure
        // carries the handler's WRONG_PASSWORD as its extra code.
        TTUserInfoResult wrong = login("Passw0rx", null);
        assertEquals(AccountCodeHandlers.WRONG_PASSWORD, wrong.gsdkError.getExtraErrorCode());
        TTUserInfoResult result = login("Passw0rd", null);
        assertEquals(0, result.gsdkError.getCode());
        // A user who logs in by account code is current with user type 100.
        assertEquals(100, UserInfoManager.getInstance().getCurrentUserInfo().getUserType());
        assertEquals(result.data.getUserId(), UserInfoManager.getInstance().getCurrentUserInfo().getUserId());

        // the logged-in user's code through the account service: create (its own code), query, modify
        ITTAccountService account = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // The logged-in user already has a code, so create returns that same code. The new
        // password is then visible through query.
        assertEquals(code, codeResult(box -> account.createAccountCode("N3wPassw0rd", into(box))).accountCode);
        assertEquals("N3wPassw0rd", codeResult(box -> account.queryAccountCode(into(box))).password);
        // The password goes from "N3wPassw0rd" back to "Passw0rd", and the next login with
        // "Passw0rd" proves the change took effect.
        assertEquals(0, codeResult(box -> account.modifyAccountPassword(activity, "N3wPassw0rd", "Passw0rd", into(box))).gsdkError.getCode());
        assertEquals(0, login("Passw0rd", null).gsdkError.getCode());
    }

    /**
     * Works like login but collects a TTAccountCodeResult from whichever slot was filled.
     */
    private static TTAccountCodeResult codeResult(java.util.function.Consumer<Object[]> call) {
        Object[] box = new Object[2];
        call.accept(box);
        Host.run(5000, 20, () -> box[0] != null || box[1] != null);
        return (TTAccountCodeResult) (box[0] != null ? box[0] : box[1]);
    }

    @Test
    public void aPassedCaptchaRetriesTheLogin() {
        // The count taken before the login makes the later check independent of earlier tests in
        // the class.
        AccountCodeHandlers.challenge(-30001);
        int logins = SdkServer.received("/gsdk/account/account_code/login").size();
        TTUserInfoResult result = login("Passw0rd", () -> dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(0, result.gsdkError.getCode());
        // Two more requests: the one that got the captcha, and the retry after the positive button
        // was pressed.
        assertEquals(logins + 2, SdkServer.received("/gsdk/account/account_code/login").size());
    }

    @Test
    public void aDismissedCaptchaEndsTheLogin() {
        AccountCodeHandlers.challenge(-30002);
        TTUserInfoResult result = login("Passw0rd", () -> dialog().dismiss());
        // A dismissed captcha ends in -105062, with the server's captcha code -30002 kept as the
        // extra code.
        assertEquals(-105062, result.gsdkError.getCode());
        assertEquals(-30002, result.gsdkError.getExtraErrorCode());
    }

    @Test
    public void passwordsOutsideTheRulesSendNothing() {
        // "abc1234" (7 characters) and a 21-character password both give -105060. Letters only, or
        // a password with "!", give -105061.
        int modifies = SdkServer.received("/gsdk/account/account_code/modify").size();
        Object[] box = new Object[2];
        AccountCodeManager.createAccountCode("abc1234", into(box));
        // The failure is read at once with no waiting, so the rule check answers synchronously,
        // before any request.
        assertEquals(-105060, ((TTAccountCodeResult) box[1]).gsdkError.getCode());
        AccountCodeManager.createAccountCode("abcdefghij", into(box));
        assertEquals(-105061, ((TTAccountCodeResult) box[1]).gsdkError.getCode());
        AccountCodeManager.modifyAccountCode(activity, "Passw0rd", "Abcdefg1!", into(box));
        assertEquals(-105061, ((TTAccountCodeResult) box[1]).gsdkError.getCode());
        AccountCodeManager.modifyAccountCode(activity, "Passw0rd", "ABCDEFGH1234567890XYZ", into(box));
        assertEquals(-105060, ((TTAccountCodeResult) box[1]).gsdkError.getCode());
        // An unchanged modify count shows that none of the rejected passwords reached the server.
        assertEquals(modifies, SdkServer.received("/gsdk/account/account_code/modify").size());
    }
}
