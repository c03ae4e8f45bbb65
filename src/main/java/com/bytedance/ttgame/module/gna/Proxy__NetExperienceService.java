/*
 * Wraps one NetExperienceService and forwards request creation and user-log reporting to it. Each
 * call is bracketed with onProxyApiEnter and onProxyApiExit on the wrapped object's monitor. The
 * proxy events enclose the wrapped object's own enter and exit events. Arguments and returned
 * request objects pass through unchanged.
 */
package com.bytedance.ttgame.module.gna;

import com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest;
import com.bytedance.ttgame.module.gna.api.INetExperienceService;

import java.util.List;

public class Proxy__NetExperienceService implements INetExperienceService {
    private NetExperienceService proxy = new NetExperienceService();

    public INetExperienceService getProxy() {
        // Returns the inner instance, so calls on it skip the proxy-level hooks.
        return proxy;
    }

    @Override
    public INetDiagnosisRequest createRequest(int diagnosisType, String url, int netDetectType, int timeout, INetDiagnosisCallback callback) {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "createRequest", new String[]{"int", "java.lang.String", "int", "int", "com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback"}, "com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest");
        // Null or empty values are not screened here; they reach the wrapped createRequest and
        // then the b constructor as given.
        INetDiagnosisRequest result = proxy.createRequest(diagnosisType, url, netDetectType, timeout, callback);
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "createRequest", new String[]{"int", "java.lang.String", "int", "int", "com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback"}, "com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest");
        return result;
    }

    /**
     * The raw List parameter still overrides the interface's list overload because both erase to
     * List. The list is passed on through an unchecked conversion, so its element types are not
     * checked at this point.
     */
    @Override
    public INetDiagnosisRequest createRequest(int diagnosisType, List list, int netDetectType, int timeout, INetDiagnosisCallback callback) {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "createRequest", new String[]{"int", "java.util.List", "int", "int", "com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback"}, "com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest");
        INetDiagnosisRequest result = proxy.createRequest(diagnosisType, list, netDetectType, timeout, callback);
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "createRequest", new String[]{"int", "java.util.List", "int", "int", "com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback"}, "com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest");
        return result;
    }

    @Override
    public void reportUserLog(String requestId) {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "reportUserLog", new String[]{"java.lang.String"}, "void");
        // A null or empty id still produces both proxy events, because the early return happens
        // inside the wrapped method after its own enter and exit.
        proxy.reportUserLog(requestId);
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "reportUserLog", new String[]{"java.lang.String"}, "void");
    }
}
