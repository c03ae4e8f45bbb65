package com.bytedance.gameprotect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class HttpNetworkUtilsTest {
    /**
     * The server is stopped after every test, so each test that calls Host.startServer gets a
     * fresh one.
     */
    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void requestsGoThroughTheHttpClientAndAnswersReachTheProtectionLibrary() throws Exception {
        // Port 0 lets the server take any free port; the returned base URL carries that port.
        String base = Host.startServer(0);
        // without a request id the answer comes back at once
        Object sync = HttpNetworkUtils.requestPost(-1, base + "/game/echo", "ping".getBytes(StandardCharsets.UTF_8),
                Map.of("sdk", 3), Map.of("X-Protect", "p1"));
        assertArrayEquals("ping".getBytes(StandardCharsets.UTF_8), (byte[]) sync);
        SdkServer.Request taken = SdkServer.received("/game/echo").get(0);
        // The int 3 in the params map reaches the server as the text "3".
        assertEquals("3", taken.param("sdk"));
        // The header is read back under its lowercase name.
        assertEquals("p1", taken.headers.get("x-protect"));

        // After this, the gsdk.host property names an address with nothing listening, and it is
        // read below to build the failing request.
        Host.pointAtNoServer();
        String closed = System.getProperty("gsdk.host");
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // With an id, the call returns 0 at once, and the echoed body arrives later in the log
            // under id 7.
            assertEquals(0, HttpNetworkUtils.requestPost(7, base + "/game/echo", "pong".getBytes(StandardCharsets.UTF_8), null, null));
            assertEquals(0, HttpNetworkUtils.requestGet(8, base + "/protect/unknown", null, null));
            assertEquals(0, HttpNetworkUtils.requestGet(9, closed + "/x", null, null));
            // a failure is answered on the main thread
            Host.run(5000, 20, () -> out.toString().split("\\[gameprotect]").length > 3);
        } finally {
            System.setOut(stdout);
        }
        // Splitting on the marker gives more than three pieces only once three entries have been
        // logged, so all three answers are present here.
        String log = out.toString();
        assertTrue(log, log.contains("[gameprotect] onHttpResponse 7 200 pong\n"));
        // A 404 counts as a response, and its body is passed on; only a request that cannot
        // connect is reported as a failure.
        assertTrue(log, log.contains("[gameprotect] onHttpResponse 8 404 {\"message\":\"no handler for /protect/unknown\"}\n"));
        assertTrue(log, log.contains("[gameprotect] onHttpFailure 9 "));
    }
}
