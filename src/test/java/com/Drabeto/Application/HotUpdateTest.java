/*
 * Checks the engine-library hot update from start to finish. A local HTTP server serves the
 * library bytes, and the launcher reads the update URL from the "Fancy3D" preferences and queues a
 * DownloadManager request. The test then does the system's part: it fetches the request's URI into
 * the request's destination, marks the request successful and broadcasts completion. It expects
 * the launcher to start GameActivity next. Once that activity is set up, the engine's printed log
 * must show the library loaded from a copy in the app's private "libs" directory, followed by
 * FancyInit. The server is stopped in finally, whatever the outcome.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import start.Host;
import start.Printed;

/** The engine library's hot update: checked, downloaded by the system, copied, loaded by the engine activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class HotUpdateTest {

    @Test
    public void theDownloadedEngineLibraryIsCopiedAndTheEngineActivityLoadsIt() throws Exception {
        // The update server holds the engine library (the stand-in's own build).
        byte[] so = Files.readAllBytes(new File(System.getProperty("java.library.path"), "libFancy3D.so").toPath());
        // Port 0 lets the operating system choose a free port; the chosen port is read back with
        // getAddress when the update URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hot/libFancy3D.so", exchange -> {
            boolean head = exchange.getRequestMethod().equals("HEAD");
            // For HEAD, a length of -1 means no body is sent; for GET, the exact byte count of the
            // library is declared before it is written.
            exchange.sendResponseHeaders(200, head ? -1 : so.length);
            if (!head) {
                exchange.getResponseBody().write(so);
            }
            exchange.close();
        });
        server.start();
        try (Printed printed = new Printed()) {
            Context app = RuntimeEnvironment.getApplication();
            // commit writes the preference synchronously, so the URL is already stored when the
            // launcher is set up on the next line.
            app.getSharedPreferences("Fancy3D", Context.MODE_PRIVATE).edit()
                    .putString("hotupdateres", "http://127.0.0.1:" + server.getAddress().getPort() + "/hot/libFancy3D.so").commit();
            FancyActivity launcher = Robolectric.buildActivity(kbzy.fancy.com.GameActivity.class).setup().get();
            DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager downloads = shadowOf(manager);
            // Waits until the launcher has queued at least one download request; the download only
            // starts after setup has returned.
            Host.run(10000, 20, () -> downloads.getRequestCount() > 0);

            // The system downloads the request and says it is complete.
            Cursor queued = manager.query(new DownloadManager.Query());
            // Only one request is expected, so the first row of the query gives its id.
            queued.moveToFirst();
            long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
            DownloadManager.Request request = downloads.getRequest(id);
            // The destination is the path the code under test asked for; mkdirs gives Files.copy
            // an existing directory to write into.
            File dest = new File(shadowOf(request).getDestination().getPath());
            dest.getParentFile().mkdirs();
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The status is set before the broadcast, so any status query made when the completion
            // arrives sees a finished download.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            Host.run(5000, 20, () -> shadowOf(launcher).peekNextStartedActivity() != null);

            Intent next = shadowOf(launcher).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(GameActivity.class, next).setup();
            // The expected copy keeps the downloaded file's name but lives under getDir("libs");
            // this is the path the engine must report as loaded.
            File copy = new File(app.getDir("libs", Context.MODE_PRIVATE), dest.getName());
            assertTrue(printed.has("[Fancy3D] loaded " + copy.getAbsolutePath()));
            // A non-null result from last means at least one FancyInit line was printed after the
            // load.
            assertTrue(printed.last("[Fancy3D] FancyInit ") != null);
        } finally {
            server.stop(0);
        }
    }
}
