/*
 * Checks FancyApplication's config reading. initAndReport loads the packaged config into mCfgTab,
 * and a missing asset reads as an empty string that resolves to an empty table.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FancyApplicationTest {
    @Test
    public void readsTheEngineConfigFromThePackagedAssets() {
        FancyApplication.initAndReport(RuntimeEnvironment.getApplication());
        assertEquals("Fancy", FancyApplication.mCfgTab.get("appname"));
        assertEquals("true", FancyApplication.mCfgTab.get("crashreport"));
        assertEquals("false", FancyApplication.mCfgTab.get("hasobb"));
    }

    @Test
    public void aMissingConfigGivesAnEmptyTable() {
        // mAsset is set directly so that readFile can run without initAndReport.
        FancyApplication.mAsset = RuntimeEnvironment.getApplication().getAssets();
        assertEquals("", FancyApplication.readFile("missing.cfg"));
        assertTrue(FancyApplication.resolveStr(FancyApplication.readFile("missing.cfg")).isEmpty());
    }
}
