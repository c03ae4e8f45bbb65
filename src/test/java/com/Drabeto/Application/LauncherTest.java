/*
 * Tests the launcher activity kbzy.fancy.com.GameActivity in three cases. A server shared by the
 * class answers "/res/list" with a fixed body once the latch is released, and answers 404 "no such
 * file" for every other path. Each update test points the "liburl" preference at one of these
 * paths. Without a URL, the launcher starts GameActivity during setup and finishes. With the list
 * URL, it shows its loading screen, runs the loader and then starts the engine. With a missing
 * path, the error body reaches the update callback and the engine still starts.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.Drabeto.F3D.FancyJni;
import com.Drabeto.F3D.FancyProgressBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import start.Host;
import start.Printed;

/** The launcher: straight to the engine, or first the resource update under its loading screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static HttpServer server;
    /**
     * Counted down once by the resource-update test; until then the list response is held back,
     * which keeps the launcher on its loading screen while the layout is checked.
     */
    private static final CountDownLatch answer = new CountDownLatch(1);

    @BeforeClass
    public static void startServer() throws Exception {
        // The resource server: the list answers once the test lets it, anything else is missing.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean list = exchange.getRequestURI().getPath().equals("/res/list");
            try {
                if (list) {
                    // If the latch is never released, await gives up after 10 seconds and the
                    // handler answers anyway, so a request is not held forever.
                    answer.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
            byte[] body = (list ? "res-list-v7" : "no such file").getBytes(StandardCharsets.UTF_8);
            // The body length is sent as the content length, so the client reads exactly the text
            // that follows.
            exchange.sendResponseHeaders(list ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * The port is read at call time because port 0 was requested and the real port is only known
     * once the server is bound.
     */
    private static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void setLibUrl(String url) {
        // commit stores the URL synchronously, before the launcher is built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Fancy3D", Context.MODE_PRIVATE).edit().putString("liburl", url).commit();
    }

    /** Runs until the launcher has started the engine activity, which it returns (or null). */
    private static Intent engineStartedBy(FancyActivity launcher) {
        // Waits up to the timeout for a started activity; if none is started,
        // getNextStartedActivity returns null.
        Host.run(10000, 20, () -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void withoutAnUpdateTheLauncherStartsTheEngineAndFinishes() {
        FancyActivity launcher = Robolectric.buildActivity(kbzy.fancy.com.GameActivity.class).setup().get();
        // No wait is needed here: without an update, the engine is already started when setup
        // returns.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aResourceUpdateRunsTheLoaderUnderItsLoadingScreenThenStartsTheEngine() {
        setLibUrl(url("/res/list"));
        try (Printed printed = new Printed()) {
            FancyActivity launcher = Robolectric.buildActivity(kbzy.fancy.com.GameActivity.class).setup().get();

            // loading.cfg: the background, and the bar 0.8 of the screen wide, centred at 0.85 of its height
            assertNotNull(((ImageView) launcher.glLayout.getChildAt(0)).getDrawable());
            FancyProgressBar bar = (FancyProgressBar) launcher.glLayout.getChildAt(1);
            int width = FancyJni.getPhysicalWidth(launcher);
            int height = FancyJni.getPhysicalHeight(launcher);
            // The bar is expected to be 0.8 of the physical width, truncated to an int; for
            // example, a width of 1000 gives 800.
            assertEquals((int) (width * 0.8f), bar.getLayoutParams().width);
            // The bar's centre is its top y plus half its height and must lie within 1 pixel of
            // 0.85 of the height; for example, 680 on an 800-pixel-tall screen.
            assertEquals(height * 0.85f, bar.getY() + bar.getLayoutParams().height / 2f, 1f);

            // Releases the held list response so the update can go on.
            answer.countDown();
            Intent next = engineStartedBy(launcher);
            assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
            // The loader is expected to be set up with the list body, the launcher's files
            // directory and 1.
            assertTrue(printed.has("[FancyLoader] JniSetup res-list-v7 " + launcher.getFilesDir() + " 1"));
            assertEquals(40, bar.getProgress());
            // A null parent means the progress bar has been removed from the layout before the
            // engine starts.
            assertNull(bar.getParent());
            assertTrue(launcher.isFinishing());
        }
    }

    @Test
    public void anHttpErrorReachesTheUpdateErrorCallbackAndTheEngineStillStarts() {
        List<String> errors = new ArrayList<>();
        // The callback is set statically and collects every update error string the launcher
        // reports.
        GameActivity.setFancyCallback(new kbzy.fancy.com.GameActivity.FancyCallback() {
            @Override
            public void onFancyEngineUpdateError(String error) {
                errors.add(error);
            }
        });
        setLibUrl(url("/res/gone"));
        try (Printed printed = new Printed()) {
            FancyActivity launcher = Robolectric.buildActivity(kbzy.fancy.com.GameActivity.class).setup().get();
            Intent next = engineStartedBy(launcher);
            assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
            // The 404 response body is expected to arrive as the error text, exactly once.
            assertEquals(List.of("no such file"), errors);
            // No JniSetup line means the loader was never set up after the failed request.
            assertNull(printed.last("[FancyLoader] JniSetup"));
        }
    }
}
