/*
 * Creates the game activity under Robolectric with standard output captured, crashes a separate
 * thread, then checks the crash path end to end. The config's crash URL points at a local
 * SdkServer, and a user data entry is appended to the config string. The test checks the printed
 * breakpad init lines, the hand-off to the earlier handler, and exactly one upload from that
 * thread with the expected path and parameters. Last, findFile is run on a folder holding dump and
 * non-dump files. SdkServer is stopped after each test.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SdkServer;
import start.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class CrashReportTest {
    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void anUncaughtExceptionIsUploadedToTheCrashUrlAndTheNewestDumpIsFound() throws Exception {
        // the crash server of fancy-dev.cfg is the stand-in on a free port; the engine holds a user data entry
        FancyApplication.mCfgTab.put("crashurl", Host.startServer(0) + "/crash");
        // The entry is appended as another key|value pair, and the upload must carry it back as
        // its userdata parameter.
        FancyApplication.mCfgStr += "|reportuserdata|player-7";
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream flushes automatically, so every line printed before stdout is restored is
        // already in out.
        System.setOut(new PrintStream(out, true));
        GameActivity game;
        try {
            game = Robolectric.buildActivity(GameActivity.class).create().get();
            Thread render = new Thread(() -> { throw new IllegalStateException("render failed"); }, "render");
            render.start();
            // join returns only after the thread dies, and its uncaught-exception handling runs on
            // that thread before it dies, so the log is complete when read.
            render.join();
        } finally {
            System.setOut(stdout);
        }
        String log = out.toString();
        assertTrue(log, log.contains("[breakpad] nativeInit " + game.getFilesDir() + "/breakpad"));
        assertTrue(log, log.contains("[breakpad] nativeInitInfo " + FancyApplication.mCfgTab.get("crashurl") + " 1 "));
        // the crash handler handed the exception on to the handler before it
        assertTrue(log, log.contains("[host] uncaught on render: java.lang.IllegalStateException: render failed"));

        // (the engine activity's own threads may crash and report too)
        List<SdkServer.Request> reports = new ArrayList<>();
        for (SdkServer.Request r : SdkServer.received()) {
            if (r.path.startsWith("/crash/") && r.text().startsWith("thread: render\n")) reports.add(r);
        }
        assertEquals(1, reports.size());
        SdkServer.Request report = reports.get(0);
        assertEquals("/crash/Fancy/0.0.0/" + report.param("dmpfilename"), report.path);
        assertEquals("java", report.param("dmptype"));
        assertEquals("player-7", report.param("userdata"));
        assertTrue(report.text(), report.text().startsWith("thread: render\njava.lang.IllegalStateException: render failed"));

        // findFile names the newest .dmp of a folder, whatever else is newer
        File dir = new File(game.getFilesDir(), "breakpad");
        String[] names = {"old.dmp", "new.dmp", "later.txt"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            // Each file gets a later time: old.dmp 1,000,000 ms, new.dmp 2,000,000 and later.txt
            // 3,000,000, so the newest file overall is not a .dmp.
            assertTrue(f.createNewFile() && f.setLastModified(1_000_000L * (i + 1)));
        }
        assertEquals("new.dmp", game.findFile(dir.getPath()));
    }
}
