/*
 * Exposes IGameNetDiagnosisService to the bridge under the tunnel given at construction: each
 * @GBridgeMethod maps a call name to the same-named service method and forwards its arguments
 * unchanged. The service is looked up through ServiceManager in the constructor. Any call that
 * finds it still null looks it up again, so a module built before the service can be found may
 * still work once it can. Only isMonitoring is marked sync and returns a value; the other calls
 * return nothing to the caller.
 */
package com.bytedance.ttgame.module.gna.bridge;

import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService;

public class GameNetDiagnosisModule implements BaseModule {
    /**
     * 开始监听手机网络
     */
    public static final String MonitorBegin = "monitorBegin";

    /**
     * 停止手机网络监听
     */
    public static final String monitorEnd = "monitorEnd";

    /**
     *  实时网络诊断
     */
    public static final String DoDiagnosisDuringGaming = "doDiagnosisDuringGaming";

    /**
     *  查看监听服务是否开启
     */
    public static final String IsMonitoring = "isMonitoring";

    /**
     * Tunnel name given at construction and reported back by getBridgeTunnel.
     */
    private String mTunnel;

    private IGameNetDiagnosisService service;

    private IApplicationProvider app;

    public GameNetDiagnosisModule(String tunnel, IApplicationProvider app) {
        this.mTunnel = tunnel;
        this.app = app;
        SdkLog.i("SdkInteraction", "GameNetDiagnosisModule");

        if (service == null) {
            service = ServiceManager.get().getService(IGameNetDiagnosisService.class);
        }

    }

    @GBridgeMethod(callName = MonitorBegin)
    public void monitorBegin(@GBridgeParam("target")String target, @GBridgeParam("extraInfo") String extraInfo) {
        if (service == null) {
            service = ServiceManager.get().getService(IGameNetDiagnosisService.class);
        }
        service.monitorBegin(target, extraInfo);
    }


    @GBridgeMethod(callName = monitorEnd)
    public void monitorEnd() {
        if (service == null) {
            service = ServiceManager.get().getService(IGameNetDiagnosisService.class);
        }
        service.monitorEnd();
    }

    /**
     * The bridge parameter is named extraMessage, not extraInfo, so callers must send the text
     * under that key.
     */
    @GBridgeMethod(callName = DoDiagnosisDuringGaming)
    public void doDiagnosisDuringGaming(@GBridgeParam("extraMessage") String extraInfo) {
        if (service == null) {
            service = ServiceManager.get().getService(IGameNetDiagnosisService.class);
        }
        service.doDiagnosisDuringGaming(extraInfo);
    }

    @GBridgeMethod(callName = IsMonitoring, sync = true)
    public boolean isMonitoring() {
        if (service == null) {
            service = ServiceManager.get().getService(IGameNetDiagnosisService.class);
        }
        return service.isMonitoring();
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
