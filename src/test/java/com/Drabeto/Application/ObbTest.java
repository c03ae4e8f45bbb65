/*
 * Checks OBB handling with ShadowObbStorageManager in place of StorageManager's OBB calls. With
 * "hasobb" on and no file present, creating GameActivity works out the expected OBB path, reports
 * the file missing, starts OBBDownloaderService, and the engine hears download state 15. After the
 * file is created, a second GameActivity mounts it. The shadow posts MOUNTED on the main looper,
 * so the looper is idled before the log is read, and the mounted path is the file path plus
 * ".mounted".
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivity.class, ShadowObbStorageManager.class})
public class ObbTest {
    @Test
    public void withoutTheObbTheDownloaderIsAskedAndRefusesWithItTheObbIsMounted() throws Exception {
        FancyApplication.mCfgTab.put("crashreport", "false");
        FancyApplication.mCfgTab.put("hasobb", "true");
        Application app = RuntimeEnvironment.getApplication();
        // the device's shared storage, where the OBB folder lies
        ShadowEnvironment.addExternalDir("sdcard");
        // the host binds the download service as Android would
        OBBDownloaderService downloader = Robolectric.buildService(OBBDownloaderService.class).create().get();
        // Binding the intent for OBBDownloaderService hands back the binder from the real service
        // instance, so the activity talks to a created downloader.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, OBBDownloaderService.class),
                new ComponentName(app, OBBDownloaderService.class), downloader.onBind(null));

        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        GameActivity game;
        try {
            game = Robolectric.buildActivity(GameActivity.class).create().start().get();
            // Idling inside the redirect makes sure messages posted to the main looper are printed
            // into out.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(stdout);
        }
        // The expected file is main.1.<package name>.obb in the app's OBB directory.
        assertEquals(new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb").getPath(), game.GetOBBFilePath());
        assertFalse(game.IsExistOBB());
        assertEquals(OBBDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // STATE_FAILED_UNLICENSED
        assertTrue(out.toString(), out.toString().contains("[Fancy3D] FancyMessageOBBDownloadStateChanged 15\n"));

        // Creating the file is what lets the shadow mount succeed, since it mounts only paths that
        // are existing files.
        assertTrue(new File(game.GetOBBFilePath()).createNewFile());
        // reset drops the first run's output, so the assertion below sees only the second
        // activity's lines.
        out.reset();
        System.setOut(new PrintStream(out, true));
        try {
            // Only create is called this time, which is enough for the mount request and its
            // posted callback.
            game = Robolectric.buildActivity(GameActivity.class).create().get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(stdout);
        }
        // OnObbStateChangeListener.MOUNTED
        assertTrue(out.toString(), out.toString().contains("[Fancy3D] FancyMessageOBBMountStateChanged 1\n"));
        assertTrue(game.IsExistOBB());
        assertTrue(game.IsOBBMounted());
        assertEquals(game.GetOBBFilePath() + ".mounted", game.GetMountedOBBPath());
    }
}
