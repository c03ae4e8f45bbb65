// Stands in for the performance monitor's log uploader: sends the log files of a time range to the monitor's host.
package com.bytedance.apm.alog;

import com.bytedance.common.utility.k;
import com.bytedance.framwork.core.monitor.b;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;

public class a_2 {

    /** Told how an upload went. */
    public interface Callback {
        void onResult(boolean success, String message);
    }

    /** Where log files go: the path /alog/upload on the host of the app monitor's report URL. */
    private static String uploadUrl() {
        b monitor = b.getInstance();
        HttpUrl report = monitor != null && !monitor.getReportUrls().isEmpty() ? HttpUrl.parse(monitor.getReportUrls().get(0)) : null;
        return report == null ? null : report.newBuilder().encodedPath("/alog/upload").query(null).build().toString();
    }

    /**
     * Asks flushCallback to write out the buffered lines, then uploads every file in logDir last
     * changed between startTime and endTime (seconds), one request each, tagged with the scene and
     * the monitor's header. Runs on the calling thread.
     */
    public static void tryUploadAlog(String logDir, long startTime, long endTime, String scene, e flushCallback, Callback callback) {
        if (flushCallback != null) flushCallback.flushAlogDataToFile();
        String url = uploadUrl();
        File[] files = logDir == null || logDir.isEmpty() ? null : new File(logDir).listFiles();
        int sent = 0;
        String error = null;
        if (url == null) {
            error = "no monitor report url";
        } else if (files != null) {
            for (File file : files) {
                long modified = file.lastModified() / 1000;
                if (!file.isFile() || modified < startTime || modified > endTime) continue;
                try {
                    HttpUrl.Builder u = HttpUrl.get(url).newBuilder().addQueryParameter("scene", scene).addQueryParameter("file", file.getName());
                    b monitor = b.getInstance();
                    if (monitor != null) {
                        for (Iterator<String> keys = monitor.getHeader().keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            u.addQueryParameter(key, monitor.getHeader().optString(key));
                        }
                    }
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "text/plain; charset=utf-8");
                    k.plain().postDataStream(u.build().toString(), Files.readAllBytes(file.toPath()), headers, null);
                    sent++;
                } catch (Exception ex) {
                    error = "upload " + file.getName() + " failed: " + ex;
                }
            }
        }
        if (callback != null) {
            callback.onResult(error == null && sent > 0, error != null ? error : sent + " files");
        }
    }
}
