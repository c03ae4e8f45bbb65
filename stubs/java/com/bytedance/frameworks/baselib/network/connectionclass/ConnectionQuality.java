// Stands in for the vendor network framework's bandwidth classes.
package com.bytedance.frameworks.baselib.network.connectionclass;

public enum ConnectionQuality {
    POOR, MODERATE, GOOD, EXCELLENT, UNKNOWN
}
