/*
 * Checks that a line logged through IGLogService is written to a file under LogManager's log
 * directory, and that upload then sends it to the server's alog upload path. Each test starts and
 * stops SdkServer and points SdkConfigFile's host at it. upload is expected to return false before
 * LogManager is initialised and true after.
 */
package com.bytedance.ttgame.main.internal.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.monitor.MonitorManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.ss.android.agilelogger.a_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(SdkConfigFile.HOST_PROPERTY, SdkServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.INSTANCE.setAppContext(app);
        SdkCoreData.appContext = app;
    }

    @After
    public void tearDown() {
        SdkServer.stop();
        System.clearProperty(SdkConfigFile.HOST_PROPERTY);
    }

    @Test
    public void aLogLineReachesTheLogFileAndIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before init, upload returns false.
        assertFalse(LogManager.INSTANCE.upload());
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        // The monitor is set up with the config from SdkCoreData before the log manager is
        // initialised.
        MonitorManager.initMonitor(app, true, config);
        LogManager.INSTANCE.init(app);
        ModuleManager.INSTANCE.getService(IGLogService.class).i("LogUploadTest", "a line for the file");
        a_2.flush();

        // All files in the log directory are joined, since any of them may hold the line; it shows
        // as level letter, tag and message.
        StringBuilder files = new StringBuilder();
        for (File file : new File(LogManager.INSTANCE.getLogDirPath()).listFiles()) {
            files.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(files.toString().contains("I/LogUploadTest: a line for the file"));

        // The upload result reaches the server later, so the loop polls up to 100 times, 100 ms
        // apart, about ten seconds in all.
        assertTrue(LogManager.INSTANCE.upload());
        boolean uploaded = false;
        for (int i = 0; i < 100 && !uploaded; i++) {
            for (SdkServer.Request request : SdkServer.received("/alog/upload")) {
                // The or-assign keeps the flag true once any received body matched.
                uploaded |= request.text().contains("I/LogUploadTest: a line for the file");
            }
            Thread.sleep(100);
        }
        assertTrue(uploaded);
    }
}
