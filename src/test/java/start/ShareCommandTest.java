/*
 * Checks the share command and the engine activity's permission handling. A share to a channel
 * must start an ACTION_SEND intent for that channel's app with the title and URL as text. When the
 * activity gets that intent's result back, the engine must hear code 0. Replies are read from
 * captured System.out. A permanently refused storage permission must show the matching toast.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;
import com.bytedance.ttgame.gsdk_base_utils.R;
import com.bytedance.ttgame.module.share.ShareService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class ShareCommandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void shareSendsTheIntentAndAnswersTheAppsResultAndTheEngineHandsOnPermissionResults() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        GameActivity engine = Host.startGame();
        // the boot tasks registered the share SDK and then read the config's "share" section into it
        assertNotNull(ShareService.shareConfig);

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Output is captured across both the share and the returned result, since the engine's
        // reply comes only after the result.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|share|channel|Twitter|url|http://127.0.0.1/event|title|Fancy");
            Host.run(300, 20, null);
            ShadowActivity.IntentForResult sent = shadowOf(engine).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
            assertEquals("com.twitter.android", sent.intent.getPackage());
            // The shared text is the title, a newline, then the URL, from the command's title and
            // url fields.
            assertEquals("Fancy\nhttp://127.0.0.1/event", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
            // the share app comes back: the engine activity hands its result on
            shadowOf(engine).receiveResult(sent.intent, Activity.RESULT_OK, null);
            Host.run(300, 20, null);
        } finally {
            // Restored in finally so a failed assertion does not leave System.out captured for
            // later tests.
            System.setOut(out);
        }
        // Code 0 is the engine's answer to a RESULT_OK from the share app.
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("[Fancy3D] SDKCallback bytedanceSdk share {\"code\":0}"));

        // The activity receives request code 7 with the storage permission denied, and the shown
        // toast must be the "refused permanently" text from the resources.
        engine.onRequestPermissionsResult(7, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(engine.getString(R.string.gsdk_permission_file_refused_permanent), ShadowToast.getTextOfLatestToast());
    }
}
