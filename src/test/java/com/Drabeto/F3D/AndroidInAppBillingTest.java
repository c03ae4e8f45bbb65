/*
 * Checks that billing initialization with no billing service bound reports failure to the engine.
 * GameActivity is created first so that UIGlobal.active points at it.
 * AndroidInAppBilling.Initialize then registers the instance as FancyInAppBilling.mInstance, and
 * the failure message it prints is captured from standard output.
 */
package com.Drabeto.F3D;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.Drabeto.Application.FancyApplication;
import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.Application.UIGlobal;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class AndroidInAppBillingTest {
    @Test
    public void withoutThePlayStoreInitializeTellsTheEngineBillingIsUnavailable() {
        // no crash handler: it would report to the crash server the code names
        FancyApplication.mCfgTab.put("crashreport", "false");
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so every printed line reaches out before it is read below.
        System.setOut(new PrintStream(out, true));
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).create().get();
            // The activity under creation must already be the active one before billing starts.
            assertSame(game, UIGlobal.active);

            AndroidInAppBilling billing = new AndroidInAppBilling();
            billing.Initialize("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA");
            // Initialize is expected to leave this instance as the shared one that receives
            // billing callbacks.
            assertSame(billing, FancyInAppBilling.mInstance);
        } finally {
            System.setOut(stdout);
        }
        // The log is read only after the original stream is restored, so the assertion's failure
        // message prints normally.
        String log = out.toString();
        // _RESULT_INITFAILED (4) with _ERROR_CLENTINVALID (1), the code of "billing unavailable"
        assertTrue(log, log.contains("[Fancy3D] FancyMessageInAppBilling 4 null null null null null 1\n"));
    }
}
