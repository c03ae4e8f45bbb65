package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;
import standin.Services2Handlers;

/** AB test, crash reports, network acceleration, the emulator check, language and sandbox through the engine's commands; security and deep links through their services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class Services2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
        // Registers the experiment before the application boots, so the AB config the app fetches
        // already holds shop_layout with variants grid and list.
        Services2Handlers.runExperiment("shop_layout", "grid", "list");
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void eachServiceAnswersTheEngineOrReachesTheStandIn() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        Host.startGame();
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        // AB lookups are meaningful only once the fetched config has been cached under
        // gsdk_ab_test.
        Host.run(5000, 20, () -> cache.optJsonObject("gsdk_ab_test") != null);

        // AB test: the server's experiment gives one of its variants, another key its registered default.
        command("AB_Test_regist|key|shop_layout|owner|shop|description|layout|defaultValue|none");
        command("AB_Test_regist|key|btn_color|owner|ui|description|colour|defaultValue|red");
        // Either variant is accepted, since which one the experiment assigns is not fixed;
        // btn_color is not in the experiment and falls back to its registered default, "red".
        assertTrue(List.of("grid", "list").contains(command("AB_Test_getValue|key|shop_layout").getString("value")));
        assertEquals("red", command("AB_Test_getValue|key|btn_color").getString("value"));

        // Crash reports carry the custom params added before.
        command("addCrashParams|guild|42");
        command("reportError|name|LuaError|error|stack at main.lua:7");
        Host.run(3000, 20, () -> !SdkServer.received("/gsdk/crash/report").isEmpty());
        JSONObject crash = new JSONObject(SdkServer.received("/gsdk/crash/report").get(0).text());
        assertEquals("stack at main.lua:7", crash.getString("stack"));
        // Custom params added earlier travel in the report's "custom" object, next to the stack
        // given in the command.
        assertEquals("42", crash.getJSONObject("custom").getString("guild"));

        // Acceleration: the start's strategy opens a session that the end closes.
        command("Manually|address|10.0.0.5:7000|battleid|b77|isstart|true");
        command("Manually|address|10.0.0.5:7000|battleid|b77|isstart|false");
        Host.run(3000, 20, () -> !SdkServer.received("/gsdk/geas/end").isEmpty());
        // The start command's battle id becomes the strategy request's queue_code, and the end
        // request carries a session id beginning with "g".
        assertEquals("b77", new JSONObject(SdkServer.received("/gsdk/geas/strategy").get(0).text()).getString("queue_code"));
        assertTrue(new JSONObject(SdkServer.received("/gsdk/geas/end").get(0).text()).getString("session_id").startsWith("g"));

        assertEquals(0, command("isEmulator").getInt("code"));
        command("changeLanguage|lang|fr");
        // changeLanguage writes the language into the SDK's raw config, and setSandboxEnable sets
        // its sandbox flag.
        assertEquals("fr", Rocket.getInstance().getSdkConfig().rawConfig.getString("language"));
        command("setSandboxEnable|isopen|true");
        assertTrue(Rocket.getInstance().getSdkConfig().mIsSandBox);

        // Security: the role and server that uploadroleandserver hands on reach the report.
        Rocket.getInstance().getComponent(ISecureService.class).setUserInfo(2, "role-9", "server-3");
        Host.run(3000, 20, () -> !SdkServer.received("/gsdk/secure/report").isEmpty());
        JSONObject report = new JSONObject(SdkServer.received("/gsdk/secure/report").get(0).text());
        assertEquals("role-9", report.getString("role_id"));
        assertEquals("server-3", report.getString("server_id"));

        // Deep links: an activity opened by a link hands its data to the registered callback.
        JSONObject[] link = new JSONObject[1];
        Rocket.getInstance().getComponent(IAppsFlyerService.class).setAFDeepLinkDataCallback(data -> link[0] = data);
        // Setting up any activity with a VIEW intent is enough for the deep-link data to reach the
        // callback registered just before.
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("fancy://open?deep_link_value=event_7"))).setup();
        assertNotNull(link[0]);
        assertEquals("event_7", link[0].getString("deep_link_value"));
    }

    /** Sends an engine command and returns the engine's last reply to it, or null. */
    private static JSONObject command(String message) throws Exception {
        // Engine replies are printed to System.out, so output is captured for the duration of the
        // command. The finally restores the real stream even when the command throws.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|" + message);
            // Waits a fixed 300 ms with no condition, unlike UpgradeCommandTest.command, which is
            // given one.
            Host.run(300, 20, null);
        } finally {
            System.setOut(out);
        }
        // The reply line is named by the command's first field. For
        // "AB_Test_getValue|key|shop_layout" the prefix ends in "bytedanceSdk AB_Test_getValue ".
        // The split takes a regex, so the bar is escaped.
        String prefix = "[Fancy3D] SDKCallback bytedanceSdk " + message.split("\\|")[0] + " ";
        JSONObject reply = null;
        for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
            // Each matching line overwrites the last, so the final reply wins. No matching line
            // leaves null, and a command that gives no reply fails on the null when a test reads
            // it.
            if (line.startsWith(prefix)) {
                reply = new JSONObject(line.substring(prefix.length()).trim());
            }
        }
        return reply;
    }
}
