/*
 * Checks the network diagnosis bridge modules by reading the events they send to the game from
 * Timber's GBridge tag. A single-target diagnosis against SdkServer ends with code 0 and a report
 * holding ping, HTTP status and the user's extra info. A cancelled run ends with -2 and a bad
 * multi-target request with -3, each with one completion event. The game monitor toggles
 * isMonitoring, and the accelerator module answers mpaSetAccAddress with failure until mpaInit has
 * run.
 */
package com.bytedance.ttgame.module.gna.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.SdkServer;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class GnaBridgeTest {
    /** The bridge events sent to the game, "tunnel/event: data". */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Before
    public void listen() {
        // Collects only messages tagged GBridge, in arrival order; stop uproots this tree.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if ("GBridge".equals(tag)) {
                    events.add(message);
                }
            }
        });
    }

    @After
    public void stop() {
        Timber.uprootAll();
        SdkServer.stop();
    }

    @Test
    public void aDiagnosisProbesItsTargetAndEndsOnceByResultOrCancel() throws Exception {
        // The target is host and port without the scheme.
        String host = SdkServer.start(0).substring("http://".length());
        NetExperienceModule module = new NetExperienceModule("t", null);
        // createSingleTargetRequest returns true for these request values.
        assertTrue(module.createSingleTargetRequest(new JSONObject().put("reqType", 3).put("target", host).put("netDetectType", 3).put("timeout", 3000)));
        module.setUserExtraInfo("lobby");
        module.start();
        // Waits up to 20 seconds for the completion event; result fails unless it is a
        // diagnosisComplete event for tunnel t.
        JSONObject done = result(events.poll(20, TimeUnit.SECONDS));
        assertEquals(0, done.getInt("code"));
        // report is a JSON string inside the event and is parsed again; its first result holds the
        // probes.
        JSONObject probed = new JSONObject(done.getString("report")).getJSONArray("results").getJSONObject(0);
        assertTrue(probed.getJSONObject("ping").getBoolean("reachable"));
        // The HTTP probe's status is 404, and the server recorded one request to the root path.
        assertEquals(404, probed.getJSONObject("http").getInt("status"));
        assertEquals(1, SdkServer.received("/").size());
        assertTrue(done.getString("report").contains("lobby"));

        module.createSingleTargetRequest(new JSONObject().put("target", host));
        // Cancelled before start, the run still ends once, with code -2.
        module.cancel();
        module.start();
        assertEquals(-2, result(events.poll(5, TimeUnit.SECONDS)).getInt("code"));
        // A target that is not a JSON list gives code -3 on start.
        module.createMultiTargetRequest(new JSONObject().put("target", "not a list"));
        module.start();
        assertEquals(-3, result(events.poll(5, TimeUnit.SECONDS)).getInt("code"));
        // No extra event follows, so each run ended exactly once.
        assertTrue(events.poll(1, TimeUnit.SECONDS) == null);
    }

    @Test
    public void theGameMonitorRunsUntilEndedAndTheAcceleratorNeedsInitFirst() throws Exception {
        GameNetDiagnosisModule monitor = new GameNetDiagnosisModule("t", null);
        monitor.monitorBegin("127.0.0.1", "room 1");
        assertTrue(monitor.isMonitoring());
        monitor.monitorEnd();
        assertFalse(monitor.isMonitoring());

        NetMpaModule mpa = new NetMpaModule("t", null);
        // Before mpaInit the call fails with a not-initialized message.
        mpa.mpaSetAccAddress("[\"127.0.0.1:443\"]");
        assertEquals("t/mpaSetAccAddressEvent: {\"isSuccess\":false,\"extraMsg\":\"mpa not initialized\"}", events.poll(1, TimeUnit.SECONDS));
        mpa.mpaInit();
        mpa.mpaSetAccAddress("[\"127.0.0.1:443\"]");
        // Events arrive in call order: init's success, then the address's.
        assertEquals("t/mpaInitEvent: {\"isSuccess\":true,\"extraMsg\":\"\"}", events.poll(1, TimeUnit.SECONDS));
        assertEquals("t/mpaSetAccAddressEvent: {\"isSuccess\":true,\"extraMsg\":\"\"}", events.poll(1, TimeUnit.SECONDS));
    }

    /**
     * Strips the tunnel/event prefix and parses the remaining JSON; a null event fails the
     * assertion with a null message.
     */
    private static JSONObject result(String event) throws Exception {
        assertTrue(event, event != null && event.startsWith("t/diagnosisComplete: "));
        return new JSONObject(event.substring("t/diagnosisComplete: ".length()));
    }
}
