// Stands in for the event log library: records events with their session, flushes them as JSON batches to the configured upload URLs.
package com.ss.android.common.applog;

import android.os.Build;

import com.bytedance.common.utility.k;
import com.ss.android.common.util.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

public class AppLog {

    public interface ILogEncryptConfig {
        boolean getEncryptSwitch();

        boolean getRecoverySwitch();

        /** true: events go under "event_v3", false: under "event". */
        boolean getEventV3Switch();
    }

    /** A listener to the log session; the app's hook overrides no callback, so none is called. */
    public interface ILogSessionHook {
    }

    /** Where the device and install ids come from (device registration fills it). */
    public interface IdProvider {
        String getDeviceId();

        String getInstallId();
    }

    public static volatile int mLaunchFrom;

    private static final int FLUSH_COUNT = 50;
    private static final int MAX_PENDING = 1000;
    private static final List<JSONObject> pending = new ArrayList<>();
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "applog-worker");
        t.setDaemon(true);
        return t;
    });
    private static volatile TeaConfig config;
    private static volatile IdProvider idProvider;
    private static volatile a_2 logger;
    private static volatile String userId = "";
    private static volatile String fakePackage;
    private static volatile String sessionKey = "";
    private static long eventId;

    static synchronized void init(TeaConfig teaConfig) {
        if (config != null) return;
        config = teaConfig;
        sessionKey = UUID.randomUUID().toString();
        if (teaConfig.mainProcess) {
            worker.scheduleWithFixedDelay(AppLog::flushQuietly, 30, 30, TimeUnit.SECONDS);
        }
        log("init, session " + sessionKey);
    }

    /**
     * The hook is ignored in this stub, unlike the library's AppLog, which keeps each added hook
     * and tells it when a log session starts or ends.
     */
    public static void addSessionHook(ILogSessionHook hook) {
    }

    public static void setLogger(a_2 appLogger) {
        logger = appLogger;
    }

    public static void setFakePackage(String packageName) {
        fakePackage = packageName;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setIdProvider(IdProvider provider) {
        idProvider = provider;
    }

    public static String getServerDeviceId() {
        IdProvider p = idProvider;
        String did = p != null ? p.getDeviceId() : null;
        return did != null ? did : "";
    }

    public static String getInstallId() {
        IdProvider p = idProvider;
        String iid = p != null ? p.getInstallId() : null;
        return iid != null ? iid : "";
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    /** Records one event; a full batch is flushed in the background. */
    public static void onEventV3(String event, JSONObject params) {
        if (event == null) return;
        JSONObject e = new JSONObject();
        int count;
        synchronized (pending) {
            try {
                e.put("event", event);
                e.put("params", params != null ? new JSONObject(params.toString()) : new JSONObject());
                e.put("local_time_ms", System.currentTimeMillis());
                e.put("session_id", sessionKey);
                e.put("event_id", ++eventId);
                if (!userId.isEmpty()) e.put("user_id", userId);
            } catch (Exception ex) {
                return;
            }
            if (pending.size() >= MAX_PENDING) pending.remove(0);
            pending.add(e);
            count = pending.size();
        }
        log("event " + event);
        if (count >= FLUSH_COUNT) worker.execute(AppLog::flushQuietly);
    }

    private static void flushQuietly() {
        try {
            flush();
        } catch (Throwable t) {
            log("flush failed: " + t);
        }
    }

    /**
     * Uploads the recorded events now, on the calling thread, through the network client the app
     * set (com.bytedance.common.utility.k). True when the server took them (or there were none);
     * on failure they stay for the next flush.
     */
    private static synchronized boolean flush() {
        TeaConfig c = config;
        if (c == null || !c.mainProcess) return false;
        List<JSONObject> batch;
        synchronized (pending) {
            batch = new ArrayList<>(pending);
        }
        if (batch.isEmpty()) return true;
        byte[] body;
        try {
            JSONObject log = new JSONObject();
            log.put("magic_tag", "ss_app_log");
            log.put("header", header(c));
            boolean v3 = c.encryptConfig == null || c.encryptConfig.getEventV3Switch();
            log.put(v3 ? "event_v3" : "event", new JSONArray(batch));
            log.put("time_sync", new JSONObject().put("local_time", System.currentTimeMillis() / 1000));
            body = log.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return false;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        k.a_2 reason = new k.a_2();
        reason.addCommonParams = true;
        boolean sent = false;
        for (String url : c.urlConfig != null ? c.urlConfig.getSendLogUrls() : new String[0]) {
            try {
                byte[] answer = k.getDefault().postDataStream(url, body, headers, reason);
                if (answer != null && "success".equals(new JSONObject(new String(answer, "UTF-8")).optString("message"))) {
                    sent = true;
                    break;
                }
            } catch (Exception e) {
                log("upload to " + url + " failed: " + e);
            }
        }
        String verifyUrl = EventVerify.inst().activeUrl();
        if (verifyUrl != null) {
            try {
                k.plain().postDataStream(verifyUrl, body, headers, null);
            } catch (Exception e) {
                log("verify upload failed: " + e);
            }
        }
        if (sent) {
            synchronized (pending) {
                pending.removeAll(batch);
            }
            log("uploaded " + batch.size() + " events");
        }
        return sent;
    }

    private static JSONObject header(TeaConfig c) throws Exception {
        JSONObject h = new JSONObject();
        TeaConfigBuilder.Callback app = c.callback;
        if (app != null) {
            h.put("aid", app.getAid());
            h.put("channel", app.getChannel());
            h.put("app_version", app.getVersion());
            h.put("version_code", app.getVersionCode());
            h.put("update_version_code", app.getUpdateVersionCode());
        }
        h.put("device_id", getServerDeviceId());
        h.put("install_id", getInstallId());
        h.put("user_id", userId);
        h.put("package", fakePackage != null ? fakePackage : c.context != null ? c.context.getPackageName() : "");
        h.put("os", "Android");
        h.put("os_version", Build.VERSION.RELEASE);
        h.put("device_model", Build.MODEL);
        h.put("language", Locale.getDefault().getLanguage());
        h.put("launch_from", mLaunchFrom);
        h.put("release_build", c.releaseBuild);
        h.put("anonymous", c.anonymous);
        return h;
    }

    /** The URL with the ids and app facts as query parameters (those it already has stay). */
    public static String addCommonParams(String url, boolean isApi) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) return url;
        Map<String, Object> params = new java.util.LinkedHashMap<>();
        params.put("device_id", getServerDeviceId());
        params.put("iid", getInstallId());
        TeaConfig c = config;
        if (c != null && c.callback != null) {
            params.put("aid", c.callback.getAid());
            params.put("channel", c.callback.getChannel());
            params.put("version_name", c.callback.getVersion());
            params.put("version_code", c.callback.getVersionCode());
            params.put("update_version_code", c.callback.getUpdateVersionCode());
        }
        params.put("device_platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_type", Build.MODEL);
        params.put("language", Locale.getDefault().getLanguage());
        HttpUrl.Builder u = parsed.newBuilder();
        for (Map.Entry<String, Object> p : params.entrySet()) {
            if (p.getValue() != null && !"".equals(p.getValue()) && parsed.queryParameter(p.getKey()) == null) {
                u.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
            }
        }
        return u.build().toString();
    }

    private static void log(String msg) {
        a_2 l = logger;
        if (l != null) l.d(msg, null);
    }
}
