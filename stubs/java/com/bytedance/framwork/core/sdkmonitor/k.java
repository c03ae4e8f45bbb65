// Stands in for the SDK monitor: records service, common-log, API-error and SLA entries, reads its log-type switches from the settings URL, uploads the records as JSON to the report URL.
package com.bytedance.framwork.core.sdkmonitor;

import com.bytedance.common.utility.k.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

public class k {

    public interface b {
        String getSessionId();
    }

    public interface c {
        Map<String, String> getCommonParams();
    }

    private static final int FLUSH_COUNT = 50;
    private static final int MAX_RECORDS = 1000;
    private static final List<k> started = new CopyOnWriteArrayList<>();
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "monitor-worker");
        t.setDaemon(true);
        return t;
    });

    static {
        worker.scheduleWithFixedDelay(() -> {
            for (k monitor : started) monitor.flushQuietly();
        }, 30, 30, TimeUnit.SECONDS);
    }

    private final List<JSONObject> records = new ArrayList<>();
    private volatile String aid;
    private volatile JSONObject header = new JSONObject();
    private volatile List<String> configUrls = Collections.emptyList();
    private volatile List<String> reportUrls = Collections.emptyList();
    private volatile Object provider;
    private volatile JSONObject switches = new JSONObject();
    private volatile boolean debug;

    public k(String aid) {
        this.aid = aid;
    }

    public void setConfigUrls(List<String> urls) {
        configUrls = urls == null ? Collections.<String>emptyList() : new ArrayList<>(urls);
    }

    public void setReportUrls(List<String> urls) {
        reportUrls = urls == null ? Collections.<String>emptyList() : new ArrayList<>(urls);
    }

    public List<String> getReportUrls() {
        return reportUrls;
    }

    public JSONObject getHeader() {
        return header;
    }

    /** Starts uploading: header goes with every batch, provider (a k.b and/or k.c) adds the session id and common params. */
    public void init(JSONObject header, Object provider) {
        this.header = header != null ? header : new JSONObject();
        if (aid == null) aid = this.header.optString("aid", null);
        this.provider = provider;
        if (!started.contains(this)) started.add(this);
        worker.execute(this::fetchSettings);
    }

    public void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** On in debug mode or when the settings turned it on. */
    public boolean getLogTypeSwitch(String logType) {
        return debug || switches.optInt(logType, 0) == 1 || switches.optBoolean(logType, false);
    }

    public void monitorStatusAndDuration(String serviceName, int status, JSONObject category, JSONObject metric) {
        record("service_monitor", "service", serviceName, "status", status, "category", category, "metric", metric);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        record("service_monitor", "service", serviceName, "category", category, "metric", metric, "extra", extra);
    }

    public void monitorCommonLog(String logType, JSONObject extra) {
        record("common_log", "sub_type", logType, "extra", extra);
    }

    public void monitorApiError(long duration, long sendTime, String url, String ip, String message, int status, JSONObject extra) {
        record("api_error", "duration", duration, "send_time", sendTime, "uri", url, "ip", ip, "message", message, "status", status, "extra", extra);
    }

    public void monitorSLA(long duration, long sendTime, String url, String ip, String message, int status, JSONObject extra) {
        record("api_all", "duration", duration, "send_time", sendTime, "uri", url, "ip", ip, "message", message, "status", status, "extra", extra);
    }

    private void record(String logType, Object... pairs) {
        JSONObject entry = new JSONObject();
        int count;
        try {
            entry.put("log_type", logType);
            for (int i = 0; i < pairs.length; i += 2) {
                Object v = pairs[i + 1] instanceof JSONObject ? new JSONObject(pairs[i + 1].toString()) : pairs[i + 1];
                entry.put((String) pairs[i], v);
            }
            entry.put("timestamp", System.currentTimeMillis());
            if (provider instanceof b) entry.put("session_id", ((b) provider).getSessionId());
        } catch (Exception e) {
            return;
        }
        synchronized (records) {
            if (records.size() >= MAX_RECORDS) records.remove(0);
            records.add(entry);
            count = records.size();
        }
        if (count >= FLUSH_COUNT && started.contains(this)) worker.execute(this::flushQuietly);
    }

    private void flushQuietly() {
        try {
            flush();
        } catch (Throwable ignored) {
        }
    }

    /** Uploads the records now, on the calling thread; true when the report URL took them (or there were none). */
    public synchronized boolean flush() {
        if (!started.contains(this) || reportUrls.isEmpty()) return false;
        List<JSONObject> batch;
        synchronized (records) {
            batch = new ArrayList<>(records);
        }
        if (batch.isEmpty()) return true;
        try {
            JSONObject head = new JSONObject(header.toString());
            if (provider instanceof c) {
                Map<String, String> common = ((c) provider).getCommonParams();
                if (common != null) for (Map.Entry<String, String> p : common.entrySet()) head.put(p.getKey(), p.getValue());
            }
            if (aid != null) head.put("aid", aid);
            byte[] body = new JSONObject().put("header", head).put("data", new JSONArray(batch)).toString().getBytes("UTF-8");
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            com.bytedance.common.utility.k.plain().postDataStream(withAid(reportUrls.get(0)), body, headers, null);
        } catch (Exception e) {
            return false;
        }
        synchronized (records) {
            records.removeAll(batch);
        }
        return true;
    }

    /** Reads {"data":{"log_type_switch":{name: 0|1}}} from the first settings URL that answers. */
    private void fetchSettings() {
        for (String url : configUrls) {
            try {
                JSONObject answer = new JSONObject(com.bytedance.common.utility.k.plain().get(withAid(url), null, (a_2) null));
                JSONObject data = answer.optJSONObject("data");
                if (data != null && data.optJSONObject("log_type_switch") != null) {
                    switches = data.optJSONObject("log_type_switch");
                    return;
                }
            } catch (Exception ignored) {
            }
        }
    }

    private String withAid(String url) {
        HttpUrl u = HttpUrl.parse(url);
        return u == null || aid == null ? url : u.newBuilder().setQueryParameter("aid", aid).build().toString();
    }
}
