package com.bytedance.android.pipopay.api;

import org.json.JSONObject;

/**
 * ConfigBuilder defaults to NoOpPipoMonitor, but withPipoMonitor(null) replaces it with null.
 */
public interface PipoMonitor {
    /**
     * 监控上报
     *
     * @param service           监控主服务
     * @param category          维度信息
     * @param metric            指标信息
     * @param extra             扩展信息
     */
    void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra);
}
