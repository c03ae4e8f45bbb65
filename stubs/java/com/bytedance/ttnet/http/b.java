// Stands in for ttnet's per-request record that the monitor hook receives (times in ms since the epoch, sizes in bytes).
package com.bytedance.ttnet.http;

import org.json.JSONObject;

public class b {
    public String remoteIp;
    /** The request's context as the interceptors left it (a com.bytedance.ttnet.http.e or null). */
    public Object reqContext;
    public boolean downloadFile;
    public long appLevelRequestStart;
    public long beforeAllInterceptors;
    public long requestStart;
    public long responseBack;
    public long completeReadResponse;
    public long requestEnd;
    public int recycleCount;
    /** 0 for the native client, whose per-phase timings below are filled; the okhttp stand-in is 1. */
    public int httpClientType;
    public long dnsTime;
    public long connectTime;
    public long sslTime;
    public long sendTime;
    public long ttfbMs;
    public long receiveTime;
    public long totalTime;
    public boolean isSocketReused;
    public long sentByteCount;
    public long receivedByteCount;
    public String requestLog;
    public JSONObject extraInfo;
}
