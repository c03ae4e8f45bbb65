/*
 * Starts the engine activity while capturing console output with Printed. The printed lines must
 * show the native init calls and show that lifecycle, intent and focus events reach the engine.
 * UIGlobal must hold the created activity and its jni object afterwards.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.Application.UIGlobal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class EngineActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void theEngineActivityStartsTheEngineAndPassesItsLifeCycleOn() {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        // Lines printed inside this try are searched with last, count and has.
        try (Printed printed = new Printed()) {
            ActivityController<GameActivity> controller = Host.startEngine();
            GameActivity engine = controller.get();
            assertSame(engine, UIGlobal.active);
            assertSame(engine.jni, UIGlobal.jni);
            assertNotNull(printed.last("[breakpad] nativeInit "));
            assertNotNull(printed.last("[Fancy3D] FancyInit "));
            // The app's GameActivity.Fancyinit reads 1 after a single start.
            assertEquals(1, kbzy.fancy.com.GameActivity.Fancyinit);

            // stopped and started again, the engine is told the mute state again
            int mutes = printed.count("[Fancy3D] FancyMessageMute 0 true");
            controller.pause().stop().restart().resume();
            assertEquals(mutes + 1, printed.count("[Fancy3D] FancyMessageMute 0 true"));

            // A notifyid extra of 7 must reach the engine as FancyMessageNotify with 7.
            controller.newIntent(new Intent().putExtra("notifyid", 7));
            assertTrue(printed.has("[Fancy3D] FancyMessageNotify 0 7"));

            // the game hides the navigation bar when the window takes focus
            engine.getWindow().getDecorView().setSystemUiVisibility(0);
            controller.windowFocusChanged(true);
            // 200 ms lets the work done on focus take effect before the flags are read.
            Host.run(200, 20, null);
            assertTrue((engine.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        }
    }
}
