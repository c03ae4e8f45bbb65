/*
 * Wraps one GameNetNetDiagnosisService and forwards each interface method to it. Each forward is
 * bracketed by onProxyApiEnter and onProxyApiExit on the wrapped object's public monitor. A call
 * through the proxy records four events in order: proxy enter, the wrapped method's own enter and
 * exit, then proxy exit. Return values come back unchanged. An exception from the wrapped method
 * propagates and skips the proxy exit hook.
 */
package com.bytedance.ttgame.module.gna;

import com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService;

public class Proxy__GameNetNetDiagnosisService implements IGameNetDiagnosisService {
    /**
     * Each proxy creates its own wrapped instance, but the diagnosis service behind every instance
     * is the same static field.
     */
    private GameNetNetDiagnosisService proxy = new GameNetNetDiagnosisService();

    public IGameNetDiagnosisService getProxy() {
        // Hands out the wrapped object itself, so calls made on the result bypass the proxy hooks
        // and record only the inner enter and exit events.
        return proxy;
    }

    @Override
    public void doDiagnosisDuringGaming(String taskId) {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "doDiagnosisDuringGaming", new String[]{"java.lang.String"}, "void");
        proxy.doDiagnosisDuringGaming(taskId);
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "doDiagnosisDuringGaming", new String[]{"java.lang.String"}, "void");
    }

    @Override
    public IGameNetDiagnosisService inst() {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "inst", new String[]{}, "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService");
        // The wrapped inst() returns the wrapped object and not this proxy, so callers that
        // continue with the result leave the proxy layer.
        IGameNetDiagnosisService result = proxy.inst();
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "inst", new String[]{}, "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService");
        return result;
    }

    @Override
    public boolean isMonitoring() {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "isMonitoring", new String[]{}, "boolean");
        // Stored so the exit hook can run before the return. The value is false when the
        // underlying service is null.
        boolean result = proxy.isMonitoring();
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "isMonitoring", new String[]{}, "boolean");
        return result;
    }

    @Override
    public void monitorBegin(String gameId, String deviceId) {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "monitorBegin", new String[]{"java.lang.String", "java.lang.String"}, "void");
        // The wrapped monitorBegin already catches exceptions from the underlying service, so this
        // exit hook runs even when that service call fails.
        proxy.monitorBegin(gameId, deviceId);
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "monitorBegin", new String[]{"java.lang.String", "java.lang.String"}, "void");
    }

    @Override
    public void monitorEnd() {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "monitorEnd", new String[]{}, "void");
        proxy.monitorEnd();
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "monitorEnd", new String[]{}, "void");
    }
}
