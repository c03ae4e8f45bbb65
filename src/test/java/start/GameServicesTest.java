/*
 * Drives one engine session through the SDK command channel and checks each service's reply as the
 * engine prints it: translation, CD key exchange, server list, notices, media pick, crop and
 * upload, and image fetch. Each command goes in through sdkcommand. Host.run then turns the main
 * looper until enough reply lines appear. Those lines are read back from the copy of System.out
 * that capture() keeps. The seen map records, per act, how many replies were already consumed, so
 * each send returns only new ones; the steps build on each other and must run in this order.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.mediaupload.MediaAccessActivity;
import com.canhub.cropper.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

/** The game services' engine commands through the start, answered from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class GameServicesTest {
    /**
     * Every reply line starts with this prefix, then the act name and a space; replies() strips
     * all three to leave the reply body.
     */
    private static final String PREFIX = "[Fancy3D] SDKCallback bytedanceSdk ";
    /**
     * Kept statically so restore() can put the real stream back and the tee can keep echoing each
     * byte to the console.
     */
    private static final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Per act, the number of reply lines send() has already returned; it only grows, since printed
     * is never cleared within a test.
     */
    private final Map<String, Integer> seen = new HashMap<>();
    private GameActivity engine;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; startServer also sets gsdk.host so the SDK's
        // requests reach SdkServer.
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /** The engine stand-in prints each reply it receives: keep a copy. */
    @Before
    public void capture() {
        // Tee stream: each byte goes both to the console and into printed, and autoflush pushes
        // lines out as soon as println ends them.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
    }

    @After
    public void restore() {
        System.setOut(out);
    }

    @Test
    public void eachServiceCommandAnswersFromTheStandInAndItsFailureAnswersItsError() throws Exception {
        // Turns the looper in 20 ms steps until init has set a nonzero code or 20 s pass; the test
        // goes on either way.
        Host.run(20000, 20, () -> GameApplication.code != 0);
        engine = Host.startGame();

        // translate: the text marked with the game's language
        assertEquals("{\"code\":0,\"targetText\":\"[en] hello\"}", send("translate|text|hello", "translate", 1).get(0));

        // a CD key exchanges once, then answers used
        assertEquals("{\"code\":0}", send("cdkey|cdkey|GIFT-26|roleId|r1|serverId|1001", "cdkey", 1).get(0));
        // The same key, role and server a second time: the server answers the already-used code
        // instead of 0.
        assertEquals("{\"code\":-3002}", send("cdkey|cdkey|GIFT-26|roleId|r1|serverId|1001", "cdkey", 1).get(0));

        // the server list needs a logged-in user (none yet), then holds that user's role
        assertEquals("{\"code\":-130004}", send("getserverinfo|gameVersion|1.2", "getserverinfo", 1).get(0));
        // Gives the SDK a user id so the next server-list request counts as logged in; the reply
        // must then name role 4242-1.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(4242);
        String reply = send("getserverinfo|gameVersion|1.2", "getserverinfo", 1).get(0);
        assertTrue(reply, reply.contains("4242-1") && reply.contains("Server 2") && reply.contains("1.2"));

        // the notices of the scene, with their images
        JSONArray notices = new JSONArray(send("BDNotice|language|fr|region|FR|scene|2|server_id|1001", "BDNotice", 1).get(0));
        assertEquals(1, notices.length());
        JSONObject notice = notices.getJSONObject(0);
        assertEquals("Notice of scene 2 for fr/FR on server 1001", notice.getString("content"));
        assertTrue(notice.getJSONArray("imagelist").getJSONObject(0).getString("imageLink").contains("/gsdk/webview/image"));

        // media: the camera gets a file of the app's file provider; the player leaves it without a picture
        send("mediaUpload|type|2|uuid|u1|image_token|t1", "mediaUpload", 0);
        // pick() takes the MediaAccessActivity the engine just started and creates it, which
        // launches its picker.
        ShadowActivity pick = pick();
        Intent camera = pick.getNextStartedActivityForResult().intent;
        assertEquals("kbzy.fancy.com.mediafileprovider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // Returning RESULT_CANCELED with no data makes the media activity answer code -1 for uuid
        // u1; send(null, ...) only waits for that reply.
        pick.receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("{\"code\":-1,\"uuid\":\"u1\",\"msg\":\"The image pick was cancelled\"}", send(null, "mediaUpload", 1).get(0));

        // then picks a 40x20 image, which is cropped square and uploaded
        File source = File.createTempFile("pick", ".png");
        // A 40x20 RGB png, so the square crop must come out at the shorter side, 20 pixels.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", source);
        send("mediaUpload|type|1|uuid|u2|image_token|t2", "mediaUpload", 0);
        pick = pick();
        // The gallery result carries the file Uri; on it the media activity starts the cropper,
        // whose intent is taken next.
        pick.receiveResult(pick.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent crop = pick.getNextStartedActivityForResult().intent;
        // The cropper is created with that intent, and its result code and intent are handed back
        // to the media activity as Android would return them.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        pick.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Two replies for u2: first one with code 2, then the final one whose code is 0 and whose
        // uuid names the upload.
        List<String> replies = send(null, "mediaUpload", 2);
        assertEquals("{\"code\":2,\"uuid\":\"u2\"}", replies.get(0));
        String uuid = new JSONObject(replies.get(1)).getString("uuid");
        assertEquals(0, new JSONObject(replies.get(1)).getInt("code"));
        // Decodes the first body the server received on the media upload path; width 20 shows the
        // 40-wide source was cut to its 20-pixel side.
        BufferedImage uploaded = ImageIO.read(new java.io.ByteArrayInputStream(SdkServer.received("/gsdk/media/upload").get(0).body));
        assertEquals(20, uploaded.getWidth());

        // the game uploads a file itself, then fetches both images at 8x8
        String other = new JSONObject(send("uploadImage|file_path|" + source + "|image_token|t3", "uploadImage", 1).get(0)).getString("uuid");
        // image_uuids is JSON array text inside the pipe-separated command; the reply's data maps
        // each uuid to a URL carrying the requested size.
        JSONObject images = new JSONObject(send("fetchImage|image_uuids|[\"" + uuid + "\",\"" + other + "\"]|width|8|height|8", "fetchImage", 1).get(0));
        assertEquals(0, images.getInt("code"));
        assertTrue(images.getJSONObject("data").getString(other).endsWith("uuid=" + other + "&width=8&height=8"));
    }

    /** The media activity the last mediaUpload started, created: it has launched its picker. */
    private ShadowActivity pick() {
        // getNextStartedActivity consumes the intent, so each pick() call sees the activity
        // started by the latest mediaUpload.
        Intent intent = shadowOf(engine).getNextStartedActivity();
        assertEquals(MediaAccessActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; by then the media activity has started its
        // picker.
        return shadowOf(Robolectric.buildActivity(MediaAccessActivity.class, intent).setup().get());
    }

    /** Sends the command (if any) and answers the replies to act not answered before, waiting for n of them. */
    private List<String> send(String command, String act, int n) {
        // Replies already consumed for act: with one cdkey reply seen, a send with n=1 waits until
        // two exist and returns only the second.
        int before = seen.getOrDefault(act, 0);
        // A null command only waits for more replies to a command already sent, as after a picker
        // or cropper result.
        if (command != null) {
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|" + command);
        }
        // Waits up to 10 s; if fewer than n replies arrive, the returned list is simply shorter.
        Host.run(10000, 20, () -> replies(act).size() >= before + n);
        List<String> all = replies(act);
        seen.put(act, all.size());
        return all.subList(before, all.size());
    }

    private List<String> replies(String act) {
        List<String> list = new ArrayList<>();
        // Rescans everything captured so far on each call; lines split on \n and the trailing trim
        // drops a leftover \r.
        for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith(PREFIX + act + " ")) {
                // Drops prefix, act and the separating space, leaving the reply body.
                list.add(line.substring(PREFIX.length() + act.length() + 1).trim());
            }
        }
        return list;
    }
}
