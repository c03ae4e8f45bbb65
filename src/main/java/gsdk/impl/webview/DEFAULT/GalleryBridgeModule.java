/*
 * Handles two bridge requests. gallery parses image URIs from the JSON parameters and shows them
 * through a shared GalleryLauncher. saveImage hands a URL to ImageSaver and replies through the
 * bridge context once saving finishes. Both log the raw parameters first and fail at once with an
 * error result when the context has no Activity. gallery returns its result directly, while
 * saveImage replies later through context.callback from notifySaveResult.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.module.webview.WebViewService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryBridgeModule extends BridgeModuleBase {
    private static final String TAG = "gsdk_webview_service";
    /**
     * One launcher per module instance, reused by every showGallery call.
     */
    private GalleryLauncher galleryLauncher = new GalleryLauncher();

    @Override
    public com.bytedance.sdk.bridge.model.b gallery(com.bytedance.sdk.bridge.model.d context, JSONObject param) {
        WebViewService.logUtil.i("gallery", String.valueOf(param));
        WebViewService.Companion.j().i(TAG, "gallery " + param);
        JSONObject resultObj = new JSONObject();
        Activity activity = context.getActivity();

        if (activity == null) {
            return com.bytedance.sdk.bridge.model.b.Companion.createErrorResult("Activity is null", resultObj);
        }

        // The outcome is reported in code: 1 when the gallery was shown and 0 when no URI could be
        // read. The call returns a success result in both cases.
        try {
            if (tryOpenGallery(activity, param)) {
                resultObj.put("code", 1);
            } else {
                resultObj.put("code", 0);
            }
        } catch (Exception e) {

        }

        return com.bytedance.sdk.bridge.model.b.Companion.createSuccessResult(resultObj, "success");
    }

    @BridgeMethod("saveImage")
    public void saveImage(@BridgeContext com.bytedance.sdk.bridge.model.d context, @BridgeParam("__all_params__") JSONObject param){
        WebViewService.logUtil.i("saveImage", String.valueOf(param));
        WebViewService.Companion.j().i(TAG, "saveImage " + param);
        JSONObject resultObj = new JSONObject();
        Activity activity = context.getActivity();

        if (activity == null) {
            context.callback(com.bytedance.sdk.bridge.model.b.Companion.createErrorResult("Activity is null", resultObj));
            return;
        }

        // Missing url or show_toast keys take the optString and optBoolean defaults. The lambda
        // receives the save outcome and file, and forwards them with the same resultObj and
        // context.
        ImageSaver.saveImage(activity, param.optString("url"), param.optBoolean("show_toast"),
                (success, image) -> {notifySaveResult(resultObj, context, success, image);});
    }

    /**
     * On success the reply carries code 1 and the image's absolute path, so image must be non-null
     * whenever success is true. On failure it carries code 0 inside an error result with the
     * message fail.
     */
    private static void notifySaveResult(JSONObject resultObj, @BridgeContext com.bytedance.sdk.bridge.model.d context, boolean success, File image) {

        WebViewService.logUtil.d("saveImage", "success:" + success + " image:" + image);
        if (success) {
            try {
                resultObj.put("code", 1);
                resultObj.put("path", image.getAbsoluteFile());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            context.callback(com.bytedance.sdk.bridge.model.b.Companion.createSuccessResult(resultObj, "success"));
        } else {
            try {
                resultObj.put("code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            context.callback(com.bytedance.sdk.bridge.model.b.Companion.createErrorResult("fail", resultObj));
        }
    }

    /**
     * Returns true only when at least one URI was parsed from images (else image_list) and the gallery was shown.
     * Any exception while reading the array is logged in debug builds and gives false.
     */
    private boolean tryOpenGallery(Context context, JSONObject param) {
        try {
            int index = param.optInt("index", 0);
            List<Uri> uriList = new ArrayList<>();
            JSONArray images = param.optJSONArray("images");
            if (images != null && images.length() > 0) {
                int len = images.length();
                for (int i = 0; i < len; i++) {
                    uriList.add(Uri.parse(images.getString(i)));
                }
            }
            if (uriList.isEmpty()) {
                images = param.optJSONArray("image_list");
                for (int i = 0; images != null && i < images.length(); i++) {
                    uriList.add(Uri.parse(images.getString(i)));
                }
            }
            // Out-of-range indexes fall back to the first image: with three URIs, index 5 or -1
            // becomes 0, while 2 is kept.
            int urisSize = uriList.size();
            if (index < 0 || index >= urisSize) {
                index = 0;
            }
            if (!uriList.isEmpty()) {
                showGallery(context, uriList, index);
                return true;
            }
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.d(TAG, "call gallery fail: " + e);
            }
        }
        return false;
    }

    /**
     * Repeats the non-empty check so a direct call with a null or empty list never reaches the
     * launcher.
     */
    private void showGallery(Context context, List<Uri> images, int index) {
        if (images != null && !images.isEmpty()) {
            galleryLauncher.show(context, images, index);
        }
    }

}
