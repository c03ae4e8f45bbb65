/*
 * Starts DownloadService twice, reads its private mThread by reflection, destroys the service, and
 * checks that the thread has ended.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Test
    public void aSecondStartReachesTheRunningServiceAndItsEngineThreadEndsWithIt() throws Exception {
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        service.startCommand(0, 2);
        Thread thread = ReflectionHelpers.getField(service.get(), "mThread");
        service.destroy();
        // join waits at most 5000 ms, so a thread that is still running fails the assertion
        // instead of hanging the test.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
