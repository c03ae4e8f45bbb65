/*
 * Tests the engine bridge from two sides. engineInterface.formatStr parses a pipe-separated
 * command into key/value pairs. In a full round trip, a command sent through AndroidSDK.sdkcommand
 * reaches the registered SDK, and its reply is printed to standard output, which the second test
 * captures by swapping System.out.
 */
package kbzy.fancy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Drabeto.Application.FancyApplication;
import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class engineInterfaceTest {
    @Test
    public void formatStrReadsTheEnginesKeyValuePairs() {
        // Tokens pair up as key then value: command to event, name to lvl, and stage to an empty
        // string taken from the doubled pipe.
        HashMap<String, String> params = engineInterface.formatStr("command|event|name|lvl|stage||fkey");
        assertEquals("event", params.get("command"));
        assertEquals("lvl", params.get("name"));
        assertEquals("", params.get("stage"));
        // a trailing key without a value is dropped
        assertEquals(3, params.size());

        // Here command is not a key, because pairing starts at name, so its lookup gives null.
        assertNull(engineInterface.formatStr("name|lvl|fkey|3").get("command"));
    }

    @Test
    public void getVersionNameIsAnsweredThroughTheEngine() {
        // no crash handler: it would report to the crash server the code names
        FancyApplication.mCfgTab.put("crashreport", "false");
        // The real stdout is kept so that the finally block restores it even when activity
        // creation or the command throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The game activity is created first, and then the SDK is registered under the name
            // that the command's prefix routes to.
            Robolectric.buildActivity(GameActivity.class).create();
            new AndroidSDK().registerSDK("bytedanceSdk", new bytedanceSdk());
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|get_version_name|fkey|1");
        } finally {
            System.setOut(stdout);
        }
        String log = out.toString();
        // The reply is expected as one printed line with the SDK name, the action and a JSON body;
        // the whole log is the assertion message, so a failure shows what was printed.
        assertTrue(log, log.contains("[Fancy3D] SDKCallback bytedanceSdk get_version_name {\"version_name\":\"1.0\"}\n"));
    }
}
