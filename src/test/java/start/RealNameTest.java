/*
 * Checks real-name verification in two parts. With nobody logged in, the engine's vietnamRealName
 * command answers with the failure code. The certification page is then opened through the web
 * view service, and its bridge calls set the real-name service's bridge status. Bridge calls are
 * fed straight to the page's WebViewClient as gsdkbridge URLs, and the main looper is drained so
 * the status is set before it is read.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.realname.RealNameService;
import com.bytedance.ttgame.module.webview.MainByteWebActivity;
import com.bytedance.ttgame.module.webview.R;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gsdk.impl.account.DEFAULT.RealNameVerifyState;
import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class RealNameTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void withoutALoginTheCheckFailsAndTheCertificationPageSetsTheBridgeStatus() throws Exception {
        // The bridge whitelist must be loaded before the page opens, or its calls could be
        // refused.
        Host.run(20000, 20, () -> GameApplication.code != 0 && BridgeService.INSTANCE.hasWhiteList());
        GameActivity engine = Host.startGame();

        // nobody logged in: the check fails, which the engine hears as -105016
        assertEquals("{\"code\":-105016}", UpgradeCommandTest.command("vietnamRealName", "vietnamRealName", 3000));

        // the certification page's calls reach the bridge module the service registered
        ModuleManager.INSTANCE.getService(IWebViewService.class).showWebView(engine, "real name",
                SdkServer.baseUrl() + "/h5/certification?identity_is_can_skip=1&token=t");
        // showWebView only starts the activity; the test builds it from the intent the engine
        // recorded.
        MainByteWebActivity web = Robolectric.buildActivity(MainByteWebActivity.class, shadowOf(engine).getNextStartedActivity()).setup().get();
        // The WebView is the view of the fragment in web_main_container, and its shadow exposes
        // the client the page installed.
        WebView view = (WebView) web.getSupportFragmentManager().findFragmentById(R.id.web_main_container).getView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "gsdkbridge://realNameSkip?params=%7B%7D&callback_id=1"));
        // Draining the main looper runs the work the bridge posted, so the status below is already
        // updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RealNameVerifyState.VERIFY_IS_SKIPED, RealNameService.Companion.getBridgeStatus());
        client.shouldOverrideUrlLoading(view, "gsdkbridge://realNameVerified?params=%7B%7D&callback_id=2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RealNameVerifyState.VERIY_SUCCESS, RealNameService.Companion.getBridgeStatus());
    }
}
