package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.webview.MainByteWebActivity;
import com.bytedance.ttgame.module.webview.R;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class WebBridgeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void aWhitelistedPageOpensTheGalleryAndSavesAnImageAnotherPageIsRefused() throws Exception {
        // Waits for the bridge whitelist too, because the gallery and saveImage calls succeed only
        // once the page's origin is on it.
        Host.run(20000, 20, () -> GameApplication.code != 0 && BridgeService.INSTANCE.hasWhiteList());
        GameActivity engine = Host.startGame();
        String base = SdkServer.baseUrl();
        ModuleManager.INSTANCE.getService(IWebViewService.class).showWebView(engine, "notice", base + "/gsdk/webview/page");
        MainByteWebActivity web = Robolectric.buildActivity(MainByteWebActivity.class, shadowOf(engine).getNextStartedActivity()).setup().get();
        WebView view = (WebView) web.getSupportFragmentManager().findFragmentById(R.id.web_main_container).getView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        String image = base + "/gsdk/webview/image?color=3366cc";

        // the gallery takes the images under "image_list" when "images" is missing
        assertTrue(client.shouldOverrideUrlLoading(view, call("gallery", new JSONObject().put("image_list", new org.json.JSONArray().put(image)), 1)));
        Intent gallery = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals(image, gallery.getData().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The callback is onResult('<callback_id>', <JSON>), run on the main looper, hence the
        // idle before reading it.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("onResult('1', {\"code\":1,\"msg\":\"success\",\"data\":{\"code\":1}})"));

        client.shouldOverrideUrlLoading(view, call("saveImage", new JSONObject().put("url", image), 2));
        // saving downloads the image asynchronously, so the wait is on callback 2 appearing;
        // String.valueOf guards against no script yet being evaluated.
        Host.run(10000, 20, () -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("onResult('2'"));
        // The regex keeps only the second argument of onResult('2', ...), the JSON whose data.path
        // names the saved file.
        JSONObject saved = new JSONObject(shadowOf(view).getLastEvaluatedJavascript().replaceAll("^.*onResult\\('2', (.*)\\)$", "$1"));
        byte[] png = Files.readAllBytes(new File(saved.getJSONObject("data").getString("path")).toPath());
        // A PNG file starts with one signature byte followed by the letters "PNG", so bytes 1 to 3
        // are checked.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        // Loading an unlisted URL changes the page the bridge checks. Call 3 is then refused with
        // code 0, though its params use the primary "images" key.
        view.loadUrl("http://elsewhere.invalid/page");
        client.shouldOverrideUrlLoading(view, call("gallery", new JSONObject().put("images", new org.json.JSONArray().put(image)), 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("onResult('3', {\"code\":0,\"msg\":\"page not on the whitelist\""));
    }

    private static String call(String method, JSONObject params, int id) {
        return "gsdkbridge://" + method + "?params=" + Uri.encode(params.toString()) + "&callback_id=" + id;
    }
}
