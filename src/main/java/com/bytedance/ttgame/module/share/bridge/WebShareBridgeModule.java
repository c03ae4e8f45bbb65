/*
 * Connects a web page's share call to IShareService and answers that page once. Task registers an
 * instance as a global bridge; share() builds a TTShareModel from the page's JSON and keeps the
 * page's context in the static pending. The share's failure callback and setShareBridgeResult both
 * read and clear pending, so whichever comes first answers and the other finds nothing to do. Only
 * the latest call is tracked.
 */
package com.bytedance.ttgame.module.share.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.b;
import com.bytedance.sdk.bridge.model.d;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web page's "share" call ({"channel", "title", "url", "image"}): shares a link through the
 * share service. The page hears the share app's result, handed on by the web activity
 * (setShareBridgeResult), or the share's error when no app opened.
 */
public class WebShareBridgeModule {
    private static d pending;

    @BridgeMethod("share")
    public void share(@BridgeContext final d context, @BridgeParam("__all_params__") JSONObject params) {
        TTShareModel model = new TTShareModel();
        // Matches "channel" against each type's key, e.g. "twitter" gives TWITTER; an absent key
        // reads as "" and an unknown one matches nothing, leaving shareType null.
        for (TTShareItemType type : TTShareItemType.values()) {
            if (TTShareItemType.getChannel(type).equals(params.optString("channel"))) {
                model.setShareType(type);
            }
        }
        model.setShareContentType(TTShareContentType.H5);
        model.setTitle(params.optString("title"));
        model.setWebPageUrl(params.optString("url"));
        // Without an "image" key these two stay null, whereas a missing title or url becomes "".
        model.setImageUrl(params.optString("image", null));
        model.setThumbnailUrl(params.optString("image", null));
        // Set before the share starts so a result arriving during it finds the context; a newer
        // call overwrites it, and the older share's outcome is then dropped.
        pending = context;
        model.setEventCallBack(new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult result) {
                // Success is left to setShareBridgeResult; the identity check keeps an outdated
                // share's failure from answering a newer page call.
                if (!result.error.isSuccess() && pending == context) {
                    pending = null;
                    context.callback(b.Companion.createErrorResult(result.error.getMessage(), code(result.error.getCode())));
                }
            }
        });
        ModuleManager.INSTANCE.getService(IShareService.class).share(context.getActivity(), model);
    }

    /** The share app's activity result for the page's share. */
    public static void setShareBridgeResult(int shareResultCode, Bundle bundle) {
        // Read once and cleared before answering, so a repeated result call returns early.
        d context = pending;
        if (context == null) {
            return;
        }
        pending = null;
        JSONObject data = code(shareResultCode);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    // Values are stored as strings, e.g. the int 3 as "3" and null as "null"; a
                    // key JSON rejects is skipped.
                    data.put(key, String.valueOf(bundle.get(key)));
                } catch (JSONException ignored) {
                }
            }
        }
        // Only RESULT_OK counts as success; any other code, e.g. RESULT_CANCELED (0), becomes the
        // error "share cancelled" with {"code": 0} plus the bundle's entries.
        context.callback(shareResultCode == Activity.RESULT_OK
                ? b.Companion.createSuccessResult(data, "success")
                : b.Companion.createErrorResult("share cancelled", data));
    }

    /**
     * Builds {"code": n}; put declares JSONException, which the catch swallows.
     */
    private static JSONObject code(int code) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
        } catch (JSONException ignored) {
        }
        return data;
    }
}
