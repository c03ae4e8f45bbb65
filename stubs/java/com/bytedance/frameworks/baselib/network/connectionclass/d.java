// Stands in for the vendor network framework's bandwidth sampler: the average rate of the responses the HTTP client stand-in read, as a quality class.
package com.bytedance.frameworks.baselib.network.connectionclass;

public class d {
    private static final d INSTANCE = new d();
    private long bytes;
    private long millis;

    public static d getInstance() {
        return INSTANCE;
    }

    public synchronized void addSample(long byteCount, long timeMs) {
        if (byteCount <= 0 || timeMs <= 0) return;
        bytes += byteCount;
        millis += timeMs;
    }

    public synchronized ConnectionQuality getCurrentBandwidthQuality() {
        if (millis == 0) return ConnectionQuality.UNKNOWN;
        double kbps = bytes * 8.0 / millis;
        if (kbps < 150) return ConnectionQuality.POOR;
        if (kbps < 550) return ConnectionQuality.MODERATE;
        if (kbps < 2000) return ConnectionQuality.GOOD;
        return ConnectionQuality.EXCELLENT;
    }
}
