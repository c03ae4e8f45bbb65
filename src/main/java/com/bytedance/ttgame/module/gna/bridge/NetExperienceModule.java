/*
 * Bridges INetExperienceService so script code can build a network diagnosis request, drive it and
 * receive its result as an event. A create call parses a JSON object, asks the service for a
 * request and keeps it in mNetDiagnosisRequest. Start, cancel, doExtraCommand and setUserExtraInfo
 * then act on that stored request, so a create call must come first. When the request completes,
 * its callback sends DiagnosisCompleteEvent on this module's tunnel with code, message and report.
 * reportUserLog is independent of any request and goes straight to the service.
 */
package com.bytedance.ttgame.module.gna.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest;
import com.bytedance.ttgame.module.gna.api.INetExperienceService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetExperienceModule implements BaseModule {
    /**
     * 创建单链接网络诊断实例
     */
    public static final String CreateSingleTargetRequest = "createSingleTargetRequest";

    /**
     * 创建多链接网络诊断实例
     */
    public static final String CreateMultiTargetRequest = "createMultiTargetRequest";

    /**
     * 启动诊断
     */
    public static final String Start = "start";

    /**
     * 取消
     */
    public static final String Cancel = "cancel";

    /**
     * 执行额外命令
     */
    public static final String DoExtraCommand = "doExtraCommand";

    /**
     * 传入用户额外信息
     */
    public static final String SetUserExtraInfo = "setUserExtraInfo";

    /**
     * 上报用户自定义日志
     */
    public static final String ReportUserLog = "reportUserLog";

    /**
     * 诊断结果通知
     */
    public static final String DiagnosisCompleteEvent = "diagnosisComplete";


    private String mTunnel;

    private INetExperienceService service;

    private IApplicationProvider app;

    /**
     * Holds only the most recent request: each create call overwrites it, so later start or cancel
     * calls reach the newest one and earlier requests are no longer reachable from here.
     */
    private INetDiagnosisRequest mNetDiagnosisRequest;

    public NetExperienceModule(String tunnel, IApplicationProvider app) {
        this.mTunnel = tunnel;
        this.app = app;
        SdkLog.i("SdkInteraction", "NetExperienceModule");

        // Registered at construction, before any create call can set up a callback that sends this
        // event.
        GBridgeManager.registerEvent(mTunnel, DiagnosisCompleteEvent);

        if (service == null) {
            service = ServiceManager.get().getService(INetExperienceService.class);
        }
    }

    @GBridgeMethod(callName = CreateSingleTargetRequest, sync = true)
    public boolean createSingleTargetRequest(@GBridgeParam("data") JSONObject param) {
        // optInt and optString return 0 and an empty string for missing keys, so an absent timeout
        // is passed on as 0 rather than rejected.
        int reqType = param.optInt("reqType");
        String target = param.optString("target");
        int netDetectType = param.optInt("netDetectType");
        int timeout = param.optInt("timeout");

        if (service == null) {
            service = ServiceManager.get().getService(INetExperienceService.class);
        }

        // Both create methods build the same reply, so a listener cannot tell from the event alone
        // which kind of request finished.
        mNetDiagnosisRequest = service.createRequest(reqType, target, netDetectType, timeout, new INetDiagnosisCallback() {
            @Override
            public void onDiagnosisComplete(GSDKError error, String result) {
                JSONObject reply = new JSONObject();
                BaseModule.add(reply, "code", error.getCode());
                BaseModule.add(reply, "message", error.getMessage());
                BaseModule.add(reply, "report", result);
                GBridgeManager.sendEvent(mTunnel, DiagnosisCompleteEvent, reply);
            }
        });

        // True only when the service produced a request; on false the field is null, and start and
        // the other request calls do nothing.
        return mNetDiagnosisRequest != null;
    }

    @GBridgeMethod(callName = CreateMultiTargetRequest, sync = true)
    public boolean createMultiTargetRequest(@GBridgeParam("data") JSONObject param) {
        int reqType = param.optInt("reqType");
        // Here target holds a JSON array text: for example ["x","y"] gives a two-item list in the
        // same order.
        String target = param.optString("target");
        int netDetectType = param.optInt("netDetectType");
        int timeout = param.optInt("timeout");

        if (service == null) {
            service = ServiceManager.get().getService(INetExperienceService.class);
        }

        ArrayList<String> targets = new ArrayList<>();
        try {
            // A missing target becomes an empty string, which org.json rejects, so an empty list
            // reaches the service.
            JSONArray array = new JSONArray(target);
            for (int i = 0; i < array.length(); i++) {
                targets.add((String) array.get(i));
            }
        } catch (JSONException e) {
            // invalid target list: go on with the targets parsed so far
        }

        mNetDiagnosisRequest = service.createRequest(reqType, targets, netDetectType, timeout, new INetDiagnosisCallback() {
            @Override
            public void onDiagnosisComplete(GSDKError error, String result) {
                JSONObject reply = new JSONObject();
                BaseModule.add(reply, "code", error.getCode());
                BaseModule.add(reply, "message", error.getMessage());
                BaseModule.add(reply, "report", result);
                GBridgeManager.sendEvent(mTunnel, DiagnosisCompleteEvent, reply);
            }
        });

        return mNetDiagnosisRequest != null;
    }

    @GBridgeMethod(callName = Start)
    public void start() {
        // Without a successful create call this does nothing and reports no error.
        if (mNetDiagnosisRequest != null) {
            mNetDiagnosisRequest.start();
        }
    }


    @GBridgeMethod(callName = Cancel)
    public void cancel() {
        if (mNetDiagnosisRequest != null) {
            mNetDiagnosisRequest.cancel();
        }
    }

    /**
     * The command and extraMessage are passed through to the stored request unchanged.
     */
    @GBridgeMethod(callName = DoExtraCommand)
    public void doExtraCommand(@GBridgeParam("command") String command, @GBridgeParam("extraMessage") String extraMessage) {
        if (mNetDiagnosisRequest != null) {
            mNetDiagnosisRequest.doExtraCommand(command, extraMessage);
        }
    }

    @GBridgeMethod(callName = SetUserExtraInfo)
    public void setUserExtraInfo(@GBridgeParam("userExtraInfo") String userExtraInfo) {
        if (mNetDiagnosisRequest != null) {
            mNetDiagnosisRequest.setUserExtraInfo(userExtraInfo);
        }
    }

    @GBridgeMethod(callName = ReportUserLog)
    public void reportUserLog(@GBridgeParam("userLog") String userLog) {
        // Needs only the service, so it works whether or not a request was created.
        if (service == null) {
            service = ServiceManager.get().getService(INetExperienceService.class);
        }
        service.reportUserLog(userLog);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
