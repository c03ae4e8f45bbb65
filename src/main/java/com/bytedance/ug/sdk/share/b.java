package com.bytedance.ug.sdk.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.callback.ShareResultCallback;
import com.bytedance.ug.sdk.share.api.callback.d;
import com.bytedance.ug.sdk.share.api.depend.s;
import com.bytedance.ug.sdk.share.api.entity.h;
import com.bytedance.ug.sdk.share.api.panel.exposure.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The share SDK. A content goes to its channel's app through Android's share intent, started for
 * a result (the "sdk" strategy's platform SDKs aren't in this build: every share goes this way);
 * the result that comes back (handleShareResultOnActivityResult) answers the content's callback:
 * 10000 when the app returns OK, 10001 when it comes back cancelled. A channel it has no app for
 * answers 10003, an app that isn't installed 10002. Without an activity the app opens from the
 * application and the share counts as made. The panel lists the channels and shares to the one
 * picked; cancelling it answers 10001.
 */
public class b {
    public static final int REQUEST_CODE_SHARE = 0x5348;
    public static final int CODE_SUCCESS = 10000;
    public static final int CODE_CANCELED = 10001;
    public static final int CODE_APP_NOT_INSTALLED = 10002;
    public static final int CODE_CHANNEL_UNSUPPORTED = 10003;

    /** channel: the app's package and the panel's label */
    private static final Map<String, String[]> CHANNELS = new LinkedHashMap<>();

    static {
        CHANNELS.put("facebook", new String[]{"com.facebook.katana", "Facebook"});
        CHANNELS.put("twitter", new String[]{"com.twitter.android", "Twitter"});
        CHANNELS.put("whatsapp", new String[]{"com.whatsapp", "WhatsApp"});
        CHANNELS.put("instagram", new String[]{"com.instagram.android", "Instagram"});
    }

    private static Application application;
    private static s config;
    /** the content whose share app is open, until its result comes back */
    private static h pending;

    public static void register(Application app) {
        application = app;
    }

    public static void init(Application app, s shareConfig) {
        application = app;
        config = shareConfig;
    }

    /** Shows the panel over the request's activity and returns it. */
    public static Dialog showPanel(final a_2 panel) {
        final h content = panel.getShareContent();
        final String[] channels = CHANNELS.keySet().toArray(new String[0]);
        String[] labels = new String[channels.length];
        for (int i = 0; i < channels.length; i++) {
            labels[i] = CHANNELS.get(channels[i])[1];
        }
        String title = config == null || config.getUIConfig() == null ? null : config.getUIConfig().getPanelTitle();
        AlertDialog dialog = new AlertDialog.Builder(panel.getActivity())
                .setTitle(title)
                .setItems(labels, (dialogInterface, which) -> {
                    final String channel = channels[which];
                    d item = () -> channel;
                    if (panel.getPanelActionCallback() != null
                            && panel.getPanelActionCallback().interceptPanelClick(content, item)) {
                        return;
                    }
                    content.setChannel(channel).setFrom("panel");
                    share(panel);
                })
                .setOnCancelListener(dialogInterface -> answer(content, CODE_CANCELED, "share panel cancelled"))
                .create();
        dialog.show();
        return dialog;
    }

    public static void share(a_2 panel) {
        h content = panel.getShareContent();
        Activity activity = panel.getActivity();
        String[] app = content.getChannel() == null ? null : CHANNELS.get(content.getChannel());
        if (app == null) {
            answer(content, CODE_CHANNEL_UNSUPPORTED, "channel not supported: " + content.getChannel());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.getTitle())
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content.getTitle())
                        ? content.getTargetUrl() : content.getTitle() + "\n" + content.getTargetUrl())
                .setPackage(app[0]);
        try {
            if (activity == null) {
                // no activity to hear a result: the app opens in a task of its own, the share counts as made
                application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                answer(content, CODE_SUCCESS, "success");
                return;
            }
            activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
            pending = content;
        } catch (ActivityNotFoundException e) {
            answer(content, CODE_APP_NOT_INSTALLED, app[1] + " is not installed");
        }
    }

    public static void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SHARE || pending == null) {
            return;
        }
        h content = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            answer(content, CODE_SUCCESS, "success");
        } else {
            answer(content, CODE_CANCELED, "share cancelled");
        }
    }

    private static void answer(h content, int code, String message) {
        if (config != null && config.getEventConfig() != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("channel", content.getChannel()).put("from", content.getFrom()).put("code", code)
                        .put("app_id", config.getAppConfig() == null ? null : config.getAppConfig().getAppId());
            } catch (JSONException ignored) {
            }
            config.getEventConfig().onEvent("share_result", params);
        }
        ShareResultCallback callback = content.getCallback();
        if (callback != null) {
            callback.onShareResult(code, message, content.getChannel());
        }
    }
}
