// Stands in for the push library: registers the device with the push server, takes the messages waiting for it and hands them to the app's listeners; shows notifications and hands their clicks on.
package com.bytedance.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.common.utility.k;
import com.bytedance.notification.supporter.NotificationServiceProviderImpl;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.newmedia.redbadge.f;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * After start it asks the push server every POLL_SECONDS for the device's messages (registering
 * first, once the device id is known). A revoke or pass-through message goes to the show
 * interceptor; any other is shown, built by the app's builder or else here, and its click goes to
 * the click listener. Listeners run on the main thread.
 */
public final class b {
    /** The channel a message came by, as the listeners are told: the library's own. */
    public static final int FROM_SELF = 1;
    static final int POLL_SECONDS = 5;
    private static final String TAG = "push";
    private static final b INSTANCE = new b();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile c config;
    private volatile String token;
    private ScheduledExecutorService worker;

    private b() {
    }

    public static b getPushService() {
        return INSTANCE;
    }

    public void initOnApplication(c config) {
        this.config = config;
    }

    public synchronized void start(Context context) {
        if (config == null || worker != null) {
            return;
        }
        Context app = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(clickAction(app));
        BroadcastReceiver clicks = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                click(ctx, intent.getStringExtra("message"));
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(clicks, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(clicks, filter);
        }
        worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "push");
            t.setDaemon(true);
            return t;
        });
        worker.scheduleWithFixedDelay(() -> poll(app), 0, POLL_SECONDS, TimeUnit.SECONDS);
    }

    private void poll(Context app) {
        try {
            if (!com.ss.android.pushmanager.client.b.getInstance().isAllowNetwork(app)) {
                return;
            }
            if (token == null) {
                register(app);
            }
            if (token == null) {
                return;
            }
            String answer = k.getDefault().get(config.host + "/push/pull", Collections.singletonMap("token", token), null);
            JSONArray messages = new JSONObject(answer).optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                main.post(() -> receive(app, message));
            }
        } catch (Exception e) {
            Log.w(TAG, "push server: " + e);
        }
    }

    private void register(Context app) throws Exception {
        String did = TeaAgent.getServerDeviceId();
        if (did == null || did.isEmpty()) {
            return;
        }
        c cfg = config;
        JSONObject body = new JSONObject()
                .put("device_id", did)
                .put("aid", cfg.appInfo.aid)
                .put("app_name", cfg.appInfo.appName)
                .put("channel", cfg.appInfo.channel)
                .put("version_code", cfg.appInfo.versionCode)
                .put("version_name", cfg.appInfo.versionName)
                .put("update_version_code", cfg.appInfo.updateVersionCode)
                .put("process", cfg.process)
                .put("i18n", cfg.i18n);
        if (cfg.commonParams != null) {
            body.put("language", cfg.commonParams.getAppLanguage()).put("region", cfg.commonParams.getAppRegion());
        }
        if (cfg.keys != null) {
            body.put("google_push", !cfg.keys.getKey("google_api_key").isEmpty());
        }
        String answer = k.getDefault().post(cfg.host + "/push/register", body.toString().getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json"), null);
        token = new JSONObject(answer).optString("token", null);
        if (cfg.debug) {
            Log.d(TAG, "registered, token " + token);
        }
        event("push_register", "success", token != null);
    }

    private void receive(Context app, JSONObject message) {
        c cfg = config;
        g model = new g(message);
        if (message.optBoolean("revoke") || message.optBoolean("pass_through")) {
            if (cfg.showInterceptor != null) {
                if (message.optBoolean("revoke")) {
                    cfg.showInterceptor.onReceiveRevokeMsg(app, FROM_SELF, model);
                } else {
                    cfg.showInterceptor.onReceivePassThoughMsg(app, FROM_SELF, model);
                }
            }
            return;
        }
        String image = message.optString("image_url");
        if (image.isEmpty()) {
            show(app, model, null);
        } else {
            NotificationServiceProviderImpl.get().getImageDownloadService().asyncDownloadImage(image, bitmap -> main.post(() -> show(app, model, bitmap)));
        }
    }

    private void show(Context app, g model, Bitmap bitmap) {
        c cfg = config;
        Notification notification = cfg.notificationBuilder == null ? null
                : cfg.notificationBuilder.buildNotification(app, FROM_SELF, model, bitmap);
        if (notification == null) {
            notification = build(app, model, bitmap);
        }
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) model.id, notification);
        for (f adapter : cfg.lifeAdapters) {
            adapter.onNotificationShown(app);
        }
        event("push_show", "rule_id", model.id);
    }

    /** A message's image, where it has one, is its picture (the SMALL_PICTURE style); without one it is NORMAL. */
    private Notification build(Context app, g model, Bitmap bitmap) {
        String channel = "push";
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channel, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(app, channel);
        } else {
            builder = new Notification.Builder(app);
        }
        Intent click = new Intent(clickAction(app)).setPackage(app.getPackageName()).putExtra("message", model.msgData.toString());
        int icon = app.getApplicationInfo().icon;
        return builder.setContentTitle(model.title).setContentText(model.text).setAutoCancel(true).setLargeIcon(bitmap)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentIntent(PendingIntent.getBroadcast(app, (int) model.id, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    private void click(Context context, String message) {
        try {
            g model = new g(new JSONObject(message));
            event("push_click", "rule_id", model.id);
            if (config != null && config.clickListener != null) {
                config.clickListener.onClickPush(context, FROM_SELF, model);
            }
        } catch (Exception e) {
            Log.w(TAG, "click: " + e);
        }
    }

    private void event(String name, String key, Object value) {
        c cfg = config;
        try {
            if (cfg != null && cfg.eventCallback != null) {
                cfg.eventCallback.onEventV3(name, new JSONObject().put(key, value));
            }
        } catch (Exception e) {
            Log.w(TAG, name + ": " + e);
        }
    }

    private static String clickAction(Context app) {
        return app.getPackageName() + ".push.CLICK";
    }
}
