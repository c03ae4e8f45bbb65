// Stands in for the analytics library's AppLogMonitor: holds monitor records until an uploader takes them.
package com.ss.android.common.applog;

import android.content.Context;

import com.bytedance.applog.monitor.MonitorUploader;
import com.bytedance.applog.monitor.d;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLogMonitor {
    private static MonitorUploader uploader;
    private static final List<d> pending = new ArrayList<>();

    public static void initMonitor(Context context, MonitorUploader monitorUploader) {
        setContextAndUploader(context, monitorUploader);
    }

    /** Records kept so far go to the new uploader at once; they stay kept if it refuses them. */
    public static synchronized void setContextAndUploader(Context context, MonitorUploader monitorUploader) {
        uploader = monitorUploader;
        flush();
    }

    public static synchronized void record(String event, JSONObject params) {
        pending.add(new d(event, params));
        flush();
    }

    private static void flush() {
        if (uploader != null && !pending.isEmpty() && uploader.onUpload(new ArrayList<>(pending))) {
            pending.clear();
        }
    }
}
