/*
 * Opens a SdkServer page through the engine's loadUrl command and follows the web activity it
 * starts. That activity's WebView must load the page URL and be found again after a recreate. It
 * must then report a load error and the player's exit back to the engine. System.out is swapped
 * for a buffer only while this runs and restored in finally. The test passes when a reply with
 * code -149999 is printed before one with code 0.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;
import com.bytedance.ttgame.module.webview.MainByteWebActivity;
import com.bytedance.ttgame.module.webview.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class LoadUrlTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void loadUrlOpensThePageAndAnswersItsLoadErrorAndItsExit() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        GameActivity engine = Host.startGame();
        String page = SdkServer.baseUrl() + "/gsdk/webview/page?title=notice";

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Replaces System.out outright, with no echo to the console, so the reply lines can be
        // searched afterwards.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|loadUrl|url|" + page);
            // 300 ms with no stop condition lets the command reach the main thread and start the
            // web activity.
            Host.run(300, 20, null);
            Intent intent = shadowOf(engine).getNextStartedActivity();
            assertEquals(MainByteWebActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<MainByteWebActivity> web = Robolectric.buildActivity(MainByteWebActivity.class, intent).setup();
            // The WebView is the view of the fragment held in web_main_container.
            WebView view = (WebView) web.get().getSupportFragmentManager().findFragmentById(R.id.web_main_container).getView();
            assertEquals(page, shadowOf(view).getLastLoadedUrl());
            // a configuration change makes the page's activity again
            web.recreate();
            // After recreate the fragment and its WebView are new instances, so the view is looked
            // up again before the error is fed to it.
            view = (WebView) web.get().getSupportFragmentManager().findFragmentById(R.id.web_main_container).getView();

            // the browser reports that the page could not be reached, then the player leaves it
            shadowOf(view).getWebViewClient().onReceivedError(view, -6, "net::ERR_CONNECTION_REFUSED", page);
            web.get().finish();
            // Takes the finished activity through the rest of its life cycle, then turns the
            // looper so its exit reply gets printed.
            web.pause().stop().destroy();
            Host.run(300, 20, null);
        } finally {
            System.setOut(out);
        }
        String replies = printed.toString(StandardCharsets.UTF_8);
        String prefix = "[Fancy3D] SDKCallback bytedanceSdk loadUrl ";
        // The two indexOf results order the replies: the exit must appear after the error, and
        // both must be present.
        int error = replies.indexOf(prefix + "{\"code\":-149999}");
        int exit = replies.indexOf(prefix + "{\"code\":0}");
        assertTrue(replies, error >= 0 && exit > error);
    }
}
