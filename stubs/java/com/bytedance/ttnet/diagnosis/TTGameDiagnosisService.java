// Stands in for ttnet's in-game network monitor: while monitoring it probes its target every few seconds; a diagnosis during the game reports the latest probes to the app's monitor.
package com.bytedance.ttnet.diagnosis;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TTGameDiagnosisService {
    private static final TTGameDiagnosisService INSTANCE = new TTGameDiagnosisService();
    private static final int PERIOD_MS = 5000;
    private static final int KEEP = 12;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ttnet-game-diagnosis");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> monitor;
    private String target;
    private String extraInfo;
    private JSONArray samples = new JSONArray();

    private TTGameDiagnosisService() {
    }

    public static TTGameDiagnosisService inst() {
        return INSTANCE;
    }

    /** Starts (or restarts) probing the target by ICMP and HTTP. */
    public synchronized void monitorBegin(String target, String extraInfo) {
        monitorEnd();
        this.target = target;
        this.extraInfo = extraInfo;
        samples = new JSONArray();
        monitor = executor.scheduleWithFixedDelay(this::sample, 0, PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void monitorEnd() {
        if (monitor != null) {
            monitor.cancel(false);
            monitor = null;
        }
    }

    public synchronized boolean isMonitoring() {
        return monitor != null;
    }

    /** Probes the target once more, in the background, and reports it with the samples so far; nothing while not monitoring. */
    public synchronized void doDiagnosisDuringGaming(String taskInfo) {
        if (monitor == null) {
            return;
        }
        executor.execute(() -> {
            try {
                JSONObject now = Probe.run(target, Probe.HTTP_GET | Probe.ICMP_PING | Probe.UDP_PING, PERIOD_MS);
                synchronized (this) {
                    Probe.monitor("ttnet_game_diagnosis", new JSONObject().put("target", target).put("extra_info", extraInfo)
                            .put("task_info", taskInfo).put("samples", samples).put("now", now));
                }
            } catch (Exception ignored) {
            }
        });
    }

    private void sample() {
        String probed;
        synchronized (this) {
            probed = target;
        }
        JSONObject sample;
        try {
            sample = Probe.run(probed, Probe.HTTP_GET | Probe.ICMP_PING, PERIOD_MS).put("time", System.currentTimeMillis());
        } catch (Exception e) {
            return;
        }
        synchronized (this) {
            if (samples.length() >= KEEP) {
                samples.remove(0);
            }
            samples.put(sample);
        }
    }
}
