/*
 * Builds network diagnosis request objects and forwards user-log reports to TTNetDiagnosisService.
 * Each call is wrapped with onApiEnter and onApiExit on this object's ModuleApiMonitor. The two
 * createRequest overloads differ only in taking one url string or a list of strings as the target.
 * Both pass every argument unchanged to a constructor of b and return that object as an
 * INetDiagnosisRequest. The class holds no state besides the monitor.
 */
package com.bytedance.ttgame.module.gna;

import android.text.TextUtils;

import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest;
import com.bytedance.ttgame.module.gna.api.INetExperienceService;
import com.bytedance.ttnet.diagnosis.TTNetDiagnosisService;

import gsdk.impl.gna.DEFAULT.b;

import java.util.List;

public class NetExperienceService implements INetExperienceService {
    /**
     * Public so Proxy__NetExperienceService can report its proxy-level events through the same
     * monitor that records these calls.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public INetDiagnosisRequest createRequest(int diagnosisType,
                                              String url,
                                              int netDetectType,
                                              int timeout,
                                              INetDiagnosisCallback callback) {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "createRequest", new String[]{"int", "java.lang.String", "int", "int", "com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback"}, "com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest");
        // No argument is checked before construction, so a null url, a null callback or any type
        // code and timeout reach the b constructor exactly as given.
        b request = new b(diagnosisType, url, netDetectType, timeout, callback);
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "createRequest", new String[]{"int", "java.lang.String", "int", "int", "com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback"}, "com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest");
        return request;
    }

    @Override
    public INetDiagnosisRequest createRequest(int diagnosisType,
                                              List<String> list,
                                              int netDetectType,
                                              int timeout,
                                              INetDiagnosisCallback callback) {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "createRequest", new String[]{"int", "java.util.List", "int", "int", "com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback"}, "com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest");
        // The descriptor lists java.util.List where the other overload lists java.lang.String,
        // which keeps the two overloads' monitor entries distinct.
        b request = new b(diagnosisType, list, netDetectType, timeout, callback);
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "createRequest", new String[]{"int", "java.util.List", "int", "int", "com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback"}, "com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest");
        return request;
    }

    @Override
    public void reportUserLog(String requestId) {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "reportUserLog", new String[]{"java.lang.String"}, "void");
        // TextUtils.isEmpty is true for both null and a zero-length string, so only a non-empty id
        // reaches the report call. The exit hook is called on this early path too, keeping enter
        // and exit paired.
        if (TextUtils.isEmpty(requestId)) {
            moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "reportUserLog", new String[]{"java.lang.String"}, "void");
            return;
        }
        // A static call, so the report goes through the TTNetDiagnosisService class itself and not
        // through any instance held by this object.
        TTNetDiagnosisService.reportUserLog(requestId);
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetExperienceService", "com.bytedance.ttgame.module.gna.NetExperienceService", "reportUserLog", new String[]{"java.lang.String"}, "void");
    }


}
