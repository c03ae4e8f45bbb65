// Stands in for ttnet's network diagnosis: a request probes its targets in the background and reports once; user logs go to the app's monitor.
package com.bytedance.ttnet.diagnosis;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TTNetDiagnosisService {

    /** The end of a request: code 0 when it ran (the report says what answered), else why not. */
    public interface Callback {
        void onComplete(int code, String message, String report);
    }

    public static final int CODE_CANCELLED = -2;
    public static final int CODE_FAILED = -3;

    private TTNetDiagnosisService() {
    }

    public static Request createRequest(int requestType, List<String> targets, int netDetectType, int timeoutMs, Callback callback) {
        return new Request(requestType, targets, netDetectType, timeoutMs, callback);
    }

    public static void reportUserLog(String log) {
        try {
            Probe.monitor("ttnet_user_log", new JSONObject().put("user_log", log));
        } catch (Exception ignored) {
        }
    }

    /** Probes every target once, in a thread of its own; ends once, by its result or by cancel. */
    public static final class Request {
        private final int requestType;
        private final List<String> targets;
        private final int netDetectType;
        private final int timeoutMs;
        private final Callback callback;
        private final AtomicBoolean started = new AtomicBoolean();
        private final AtomicBoolean finished = new AtomicBoolean();
        private final JSONArray extraCommands = new JSONArray();
        private volatile String userExtraInfo;

        Request(int requestType, List<String> targets, int netDetectType, int timeoutMs, Callback callback) {
            this.requestType = requestType;
            this.targets = new ArrayList<>(targets);
            this.netDetectType = netDetectType;
            this.timeoutMs = timeoutMs;
            this.callback = callback;
        }

        public void start() {
            if (!started.compareAndSet(false, true)) {
                return;
            }
            Thread thread = new Thread(() -> {
                try {
                    JSONArray results = new JSONArray();
                    for (String target : targets) {
                        results.put(Probe.run(target, netDetectType, timeoutMs));
                    }
                    JSONObject report = new JSONObject().put("request_type", requestType).put("net_detect_type", netDetectType)
                            .put("results", results).put("user_extra_info", userExtraInfo);
                    synchronized (extraCommands) {
                        report.put("extra_commands", extraCommands);
                    }
                    if (targets.isEmpty()) {
                        finish(CODE_FAILED, "no target", report.toString());
                    } else if (finish(0, "success", report.toString())) {
                        Probe.monitor("ttnet_diagnosis", report);
                    }
                } catch (Exception e) {
                    finish(CODE_FAILED, String.valueOf(e), null);
                }
            }, "ttnet-diagnosis");
            thread.setDaemon(true);
            thread.start();
        }

        public void cancel() {
            finish(CODE_CANCELLED, "cancelled", null);
        }

        public void doExtraCommand(String command, String extraMessage) {
            try {
                synchronized (extraCommands) {
                    extraCommands.put(new JSONObject().put("command", command).put("message", extraMessage));
                }
            } catch (Exception ignored) {
            }
        }

        public void setUserExtraInfo(String info) {
            userExtraInfo = info;
        }

        private boolean finish(int code, String message, String report) {
            if (!finished.compareAndSet(false, true)) {
                return false;
            }
            if (callback != null) {
                callback.onComplete(code, message, report);
            }
            return true;
        }
    }
}
