/*
 * Drives the account facade the way the engine does. Each command goes through
 * AndroidSDK.sdkcommand, and send reads the reply back from the printed callback line. One long
 * test covers, in order: the age gate by country, a guest login with auto login and the history, a
 * refused unbind, the role upload as the server receives it, the Vietnamese real-name page skipped
 * and then verified through the server's form, a bind and unbind of type 5, and the guest's
 * release. Each later step relies on the guest logged in earlier.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.realname.RealNameService;
import com.bytedance.ttgame.module.webview.MainByteWebActivity;
import com.bytedance.ttgame.rocketapi.account.IAccountService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

/**
 * The account facade's commands through the start: the age gate (its dialog, the query, a refusal's
 * cooling period), then as a guest who logged in: auto login and the history, the role's security
 * report, the real-name check (its page, skipped, then verified), a bind and unbind without UI and
 * the guest's release.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AccountFlowCommandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /** Sends the command, lets then act (a screen the command opened), and returns the engine's reply or null. */
    static String send(String message, String act, Runnable then) {
        String prefix = "[Fancy3D] SDKCallback bytedanceSdk " + act + " ";
        // try-with-resources closes Printed even when the command or then throws.
        try (Printed printed = new Printed()) {
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|" + message);
            // A short pause gives the command time to start the screen that then acts on.
            Host.run(300, 20, null);
            if (then != null) then.run();
            Host.run(8000, 20, () -> printed.last(prefix) != null);
            String line = printed.last(prefix);
            return line == null ? null : line.substring(prefix.length()).trim();
        }
    }

    /**
     * Stores the country code in shared preferences under location_country_code; the age gate and
     * the real-name steps below are each run after the country is set.
     */
    private static void country(String code) {
        SpUtil.setSharedPreferences("location_country_code", code, RuntimeEnvironment.getApplication());
    }

    private static JSONObject judge() throws Exception {
        return new JSONObject(send("judgeAgeGate", "judgeAgeGate", null));
    }

    @Test
    public void theAccountCommandsAnswerTheLoggedInGuest() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        GameActivity engine = Host.startGame();

        // FR asks for the date of birth: 20 years back passes
        country("FR");
        // The date dialog's selector opens a picker, which is set to 1 January twenty years back
        // (months count from 0). Confirming the date and pressing continue is expected to answer
        // result true.
        assertEquals("{\"result\":true}", send("AgeGate_withUI", "AgeGate_withUI", () -> {
            Dialog date = ShadowDialog.getLatestDialog();
            date.findViewById(R.id.tv_date_selector).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 20, 0, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Gives the picked date time to reach the date dialog before continue is pressed.
            Host.run(200, 20, null);
            date.findViewById(R.id.btn_continue).performClick();
        }));
        // For FR, the query is expected to give window type 1 and limit age 16, with no cooling
        // period yet.
        JSONObject gate = judge();
        assertEquals(1, gate.getInt("windowType"));
        assertEquals(16, gate.getInt("limitAge"));
        assertFalse(gate.getBoolean("isInCoolingPeriod"));
        // Sent without waiting for a reply: setting age_status to false should put the gate into
        // its cooling period, which the next query shows.
        AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|modifyAgeGate|age_status|false");
        assertTrue(judge().getBoolean("isInCoolingPeriod"));

        // A guest login through the command; Host.follow runs the screen the engine started, so
        // that the reply can come.
        JSONObject guest = new JSONObject(send("login_no_ui|type|1", "login_no_ui", () -> Host.follow(engine)));
        assertEquals(0, guest.getInt("code"));
        assertEquals(1, guest.getInt("userType"));
        assertTrue(guest.getBoolean("isGuest"));
        assertTrue(ModuleManager.INSTANCE.getService(IAccountService.class).isLogin());
        // Once the guest has logged in, auto login is possible, and the history holds just this
        // guest.
        assertEquals("{\"canAutoLogin\":true}", send("can_auto_login", "can_auto_login", null));
        JSONArray users = new JSONArray(send("get_user_list", "get_user_list", null));
        assertEquals(1, users.length());
        assertEquals(guest.getString("user_id"), users.getJSONObject(0).getString("user_id"));
        assertTrue(users.getJSONObject(0).getBoolean("isGuest"));

        // unbinding a platform the guest has not bound fails; the role's upload still has the guest
        JSONObject notBound = new JSONObject(send("auth_unbind_noui|type|5", "auth_unbind_noui", () -> Host.follow(engine)));
        // Only a non-zero code is required; the whole reply is the assertion message.
        assertTrue(notBound.toString(), notBound.getInt("code") != 0);
        // The role upload sends no reply to the engine, so the test polls the server for the
        // report request instead.
        AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|uploadroleandserver|roleId|r1|serverId|1001");
        Host.run(5000, 20, () -> !SdkServer.received("/gsdk/secure/report").isEmpty());
        // The first report received must carry the role, the server and the guest's user type 1.
        JSONObject report = new JSONObject(SdkServer.received("/gsdk/secure/report").get(0).text());
        assertEquals("r1", report.getString("role_id"));
        assertEquals("1001", report.getString("server_id"));
        assertEquals(1, report.getInt("user_type"));

        // Vietnam, not verified: the certification page opens; skipping it answers the engine
        country("VN");
        // The expected code is RealNameService.VERIFY_WITH_UI_USER_SKIP, which comes once the
        // page's skip bridge call is handled.
        assertEquals("{\"code\":" + RealNameService.VERIFY_WITH_UI_USER_SKIP + "}", send("vietnamRealName", "vietnamRealName", () -> {
            // The WebView is reached through the page's fragment, so the skip URL can be pushed
            // into its WebViewClient as if the page had navigated there.
            ActivityController<? extends Activity> page = Host.follow(engine);
            WebView view = (WebView) ((MainByteWebActivity) page.get()).getSupportFragmentManager()
                    .findFragmentById(com.bytedance.ttgame.module.webview.R.id.web_main_container).getView();
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gsdkbridge://realNameSkip?params=%7B%7D&callback_id=1");
            Host.run(200, 20, null);
            // The page is finished and taken through pause, stop and destroy by hand, because a
            // Robolectric controller does not drive the lifecycle by itself.
            page.get().finish();
            page.pause().stop().destroy();
        }));
        // the form verifies the user's token: then the check opens no page and the engine hears nothing
        String token = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getTtToken();
        // The token from the config service ties the form to the logged-in user; a 200 response
        // means the server accepted the form.
        HttpURLConnection form = (HttpURLConnection) new URL(SdkServer.baseUrl() + "/sdk/account/identity/verify?name=A&id_number=1&token=" + token).openConnection();
        assertEquals(200, form.getResponseCode());
        // With no page and no reply, send returns null after its wait, and no activity was
        // started.
        assertNull(send("vietnamRealName", "vietnamRealName", null));
        assertNull(shadowOf(engine).getNextStartedActivity());

        // Binding type 5 returns I18nBindData with that platform, and unbinding it leaves the list
        // empty.
        JSONObject bound = new JSONObject(send("auth_bind_noui|type|5", "auth_bind_noui", () -> Host.follow(engine)));
        assertEquals(0, bound.getInt("code"));
        assertEquals(5, bound.getJSONArray("I18nBindData").getJSONObject(0).getInt("user_type"));
        JSONObject unbound = new JSONObject(send("auth_unbind_noui|type|5", "auth_unbind_noui", () -> Host.follow(engine)));
        assertEquals(0, unbound.getInt("code"));
        assertEquals(0, unbound.getJSONArray("I18nBindData").length());

        // Releasing the guest is expected to reply with code 0.
        assertEquals("{\"code\":0}", send("releaseGuest", "releaseGuest", null));
    }
}
