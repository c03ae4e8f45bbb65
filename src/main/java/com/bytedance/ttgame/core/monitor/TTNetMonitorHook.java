/*
 * Receives per-request failure and success callbacks from the network layer and turns them into
 * API-error and SLA records for the ISdkMonitorLogService obtained from ModuleManager. Both
 * callbacks build a JSONObject of extras. The failure path adds the exception class name and, when
 * enabled, stack text of the throwable and its causes. Both paths then add the remote IP, the
 * cdn_request_num and https_to_http counters from the request context, and timing fields through
 * packageRequestParamters. Requests flagged downloadFile are reported only when the matching
 * log-type switch is on. Successful responses whose URL carries the REQUEST_TAG query parameter
 * also have their message stored in sIdMap under that numeric id.
 */
package com.bytedance.ttgame.core.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.o;
import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.framwork.core.monitor.d;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.http.b;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TTNetMonitorHook implements e.i<b> {
    /**
     * Used only to look up AppConfig when the Cronet switch is added to the extras.
     */
    private Context context;
    /**
     * Name of the query parameter that registerRequestId reads; its value must parse as a long to
     * be stored.
     */
    private String REQUEST_TAG = "local_request_tag";
    /**
     * Maps the id parsed from REQUEST_TAG to the message of a successful response carrying it; a
     * repeated id overwrites the earlier entry.
     */
    private ConcurrentHashMap<Long, String> sIdMap = new ConcurrentHashMap<Long, String>();

    public TTNetMonitorHook(Context context) {
        this.context = context;
    }

    @Override
    public void monitorApiError(long requestId, long reqStartTime, String url, String resultJson, b requestInfo, Throwable throwable) {
        try {
            // One-element array so checkHttpRequestException can hand back an IP in ip[0]
            // alongside its int result.
            String[] ip = new String[1];
            int errorType = MonitorNetUtils.checkHttpRequestException(throwable, ip);
            JSONObject extraInfo = new JSONObject();
            if (throwable != null && !o.isEmpty(throwable.getClass().getName())) {
                extraInfo.put("ex_name", throwable.getClass().getName());
                // Stack text is gathered only for errorType 1 with the ex_message_open switch on;
                // in every other case the extras carry just ex_name.
                if (errorType == 1 && d.getLogTypeSwitch("ex_message_open")) {
                    String exceptionMessage = null;
                    PrintWriter pw = null;

                    try {
                        StringWriter sw = new StringWriter();
                        pw = new PrintWriter(sw);
                        throwable.printStackTrace(pw);
                        // Walks at most two levels of cause by hand, but each printStackTrace call
                        // already prints its own Caused by chain, so deeper causes still appear in
                        // the text.
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            cause.printStackTrace(pw);
                            cause = cause.getCause();
                            if (cause != null) {
                                cause.printStackTrace(pw);
                            }
                        }

                        exceptionMessage = sw.toString();
                    } catch (Throwable stackTraceError) {
                        stackTraceError.printStackTrace();
                    } finally {
                        // Closing in finally releases the writer even when rendering failed part
                        // way.
                        if (pw != null) {
                            pw.close();
                        }

                    }

                    if (!o.isEmpty(exceptionMessage)) {
                        extraInfo.put("ex_message", exceptionMessage);
                    }

                    // Added alongside the stack text, under the same errorType and switch
                    // condition.
                    String exceptionMsg = com.bytedance.ttnet.d.getCronetExceptionMessage();
                    if (!o.isEmpty(exceptionMsg)) {
                        extraInfo.put("cronet_init_ex_message", exceptionMsg);
                    }
                }
            }

            // Called whether or not the stack-text branch ran.
            TTNetHelper.tryAddCronetErrCode(throwable, extraInfo);
            // The request's own remoteIp is used only when the exception analysis gave no IP, and
            // the context counters are recorded only in that case; counters of zero or below are
            // left out.
            if (o.isEmpty(ip[0]) && requestInfo != null) {
                ip[0] = requestInfo.remoteIp;
                if (requestInfo.reqContext != null) {
                    // Requires reqContext to be the e type from the ttnet http package; any other
                    // type throws here and the outer catch drops the whole report.
                    if (((com.bytedance.ttnet.http.e) requestInfo.reqContext).cdn_request_num > 0) {
                        extraInfo.put("index", ((com.bytedance.ttnet.http.e) requestInfo.reqContext).cdn_request_num);
                    }

                    if (((com.bytedance.ttnet.http.e) requestInfo.reqContext).https_to_http > 0) {
                        extraInfo.put("httpIndex", ((com.bytedance.ttnet.http.e) requestInfo.reqContext).https_to_http);
                    }
                }
            }

            this.packageRequestParamters(requestInfo, extraInfo);
            // Ordinary requests, and calls with null requestInfo, always produce both an API-error
            // and an SLA record. Download requests are gated by downloadFileError and
            // downloadFileSuccess, and the SLA record for a failed download uses the success
            // switch. errorType is passed both as the status string and as the numeric code.
            if (requestInfo == null || !requestInfo.downloadFile) {
                ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorApiError(requestId, reqStartTime, String.valueOf(errorType), resultJson, url, errorType, extraInfo);
                ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorSLA(requestId, reqStartTime, url, ip[0], resultJson, errorType, extraInfo);
            } else {
                if (ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).getLogTypeSwitch("downloadFileError")) {
                    ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorApiError(requestId, reqStartTime, String.valueOf(errorType), resultJson, url, errorType, extraInfo);
                }

                if (ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).getLogTypeSwitch("downloadFileSuccess")) {
                    ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorSLA(requestId, reqStartTime, url, ip[0], resultJson, errorType, extraInfo);
                }
            }
        } catch (Throwable ignored) {
        }

    }

    @Override
    public void monitorApiOk(long requestId, long reqStartTime, String url, String message, b requestInfo) {
        try {
            // ip starts empty here, so whenever requestInfo is present its remoteIp is used.
            String[] ip = new String[1];
            JSONObject extraInfo = new JSONObject();
            // Marks requests whose URL carries the config_retry=b parameter.
            if (url.contains("&config_retry=b")) {
                extraInfo.put("log_config_retry", 1);
            }

            if (o.isEmpty(ip[0]) && requestInfo != null) {
                ip[0] = requestInfo.remoteIp;
                if (requestInfo.reqContext != null) {
                    if (((com.bytedance.ttnet.http.e) requestInfo.reqContext).cdn_request_num > 0) {
                        extraInfo.put("index", ((com.bytedance.ttnet.http.e) requestInfo.reqContext).cdn_request_num);
                    }

                    if (((com.bytedance.ttnet.http.e) requestInfo.reqContext).https_to_http > 0) {
                        extraInfo.put("httpIndex", ((com.bytedance.ttnet.http.e) requestInfo.reqContext).https_to_http);
                    }
                }
            }

            this.packageRequestParamters(requestInfo, extraInfo);
            if (requestInfo == null || !requestInfo.downloadFile) {
                ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorSLA(requestId, reqStartTime, url, ip[0], message, 200, extraInfo);
            } else if (ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).getLogTypeSwitch("downloadFileSuccess")) {
                ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorSLA(requestId, reqStartTime, url, ip[0], message, 200, extraInfo);
            }

            // For example, a URL ending in &local_request_tag=42 with requestId 7 and a non-empty
            // message stores 42 mapped to that message; a requestId of 0 or below skips this.
            if (!o.isEmpty(url) && requestId > 0L) {
                this.registerRequestId(url, message);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Adds the current bandwidth quality from the two getInstance objects in the connectionclass
     * package and whether AppConfig reports Chromium open; cronet_plugin_install and cronet_crash
     * are always written as false. An error is printed and keeps the keys already put.
     */
    private void tryAddCronetSwitchAndOther(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                jsonObject.put("nt_band_width", com.bytedance.frameworks.baselib.network.connectionclass.d.getInstance().getCurrentBandwidthQuality());
                jsonObject.put("cdn_nt_band_width", com.bytedance.frameworks.baselib.network.connectionclass.b.getInstance().getCurrentBandwidthQuality());
                jsonObject.put("cronet_open", AppConfig.getInstance(this.context).isChromiumOpen());
                jsonObject.put("cronet_plugin_install", false);
                jsonObject.put("cronet_crash", false);
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
    }

    /**
     * Does nothing if either argument is null. Adds the switches above, then the lifecycle
     * timestamps and recycle count. The timing_ fields and request_log are added only when
     * httpClientType is 0. A JSONException stops the remaining puts but keeps the earlier ones.
     */
    private void packageRequestParamters(b requestInfo, JSONObject extraInfo) {
        if (requestInfo != null && extraInfo != null) {
            this.tryAddCronetSwitchAndOther(extraInfo);

            try {
                extraInfo.put("appLevelRequestStart", requestInfo.appLevelRequestStart);
                extraInfo.put("beforeAllInterceptors", requestInfo.beforeAllInterceptors);
                extraInfo.put("requestStart", requestInfo.requestStart);
                extraInfo.put("responseBack", requestInfo.responseBack);
                extraInfo.put("completeReadResponse", requestInfo.completeReadResponse);
                extraInfo.put("requestEnd", requestInfo.requestEnd);
                extraInfo.put("recycleCount", requestInfo.recycleCount);
                if (requestInfo.httpClientType == 0) {
                    extraInfo.put("timing_dns", requestInfo.dnsTime);
                    extraInfo.put("timing_connect", requestInfo.connectTime);
                    extraInfo.put("timing_ssl", requestInfo.sslTime);
                    extraInfo.put("timing_send", requestInfo.sendTime);
                    extraInfo.put("timing_waiting", requestInfo.ttfbMs);
                    extraInfo.put("timing_receive", requestInfo.receiveTime);
                    extraInfo.put("timing_total", requestInfo.totalTime);
                    extraInfo.put("timing_isSocketReused", requestInfo.isSocketReused);
                    extraInfo.put("timing_totalSendBytes", requestInfo.sentByteCount);
                    extraInfo.put("timing_totalReceivedBytes", requestInfo.receivedByteCount);
                    extraInfo.put("timing_remoteIP", requestInfo.remoteIp);
                    extraInfo.put("request_log", requestInfo.requestLog);
                }

                // req_info is written only when the request carries extra info.
                if (requestInfo.extraInfo != null) {
                    extraInfo.put("req_info", requestInfo.extraInfo);
                }

                extraInfo.put("download", requestInfo.downloadFile);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }
    }

    /**
     * Uri.getQueryParameter returns the decoded value or null when the key is absent. A
     * non-numeric or out-of-range value makes Long.valueOf throw NumberFormatException, which is
     * ignored, so nothing is stored.
     */
    private void registerRequestId(String url, String message) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(message)) {
            Uri uri = Uri.parse(url);
            String reqIdStr = uri.getQueryParameter(this.REQUEST_TAG);
            if (!TextUtils.isEmpty(reqIdStr)) {
                try {
                    long reqId = Long.valueOf(reqIdStr);
                    this.sIdMap.put(reqId, message);
                } catch (Exception ignored) {
                }
            }
        }

    }
}
