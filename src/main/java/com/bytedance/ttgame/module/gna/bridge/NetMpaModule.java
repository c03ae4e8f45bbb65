/*
 * Bridges INetMpaService to script code. mpaInit and mpaSetAccAddress pass callbacks that report
 * back as events on this module's tunnel, while mpaBegin and mpaEnd forward a string and return
 * nothing. Both events are registered in the constructor. The service is looked up there and again
 * in any call that finds it null. Each event carries a JSON object with an isSuccess boolean and
 * an extraMsg string.
 */
package com.bytedance.ttgame.module.gna.bridge;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.gna.api.INetMpaService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetMpaModule implements BaseModule {

    /**
     * mpa 初始化接口
     */
    public static final String MpaInit = "mpaInit";

    /**
     * MPA网络诊断开始
     */
    public static final String MpaBegin = "mpaBegin";

    /**
     * MPA网络诊断结束
     */
    public static final String MpaEnd = "mpaEnd";

    /**
     * MPA网络诊断加速地址设置
     */
    public static final String MpaSetAccAddress = "mpaSetAccAddress";

    /**
     * mpa初始化回调
     */
    public static final String MpaInitEvent = "mpaInitEvent";

    /**
     * mpa加速地址设置回调
     */
    public static final String MpaSetAccAddressEvent = "mpaSetAccAddressEvent";

    private String mTunnel;

    private INetMpaService service;

    private IApplicationProvider app;

    public NetMpaModule(String tunnel, IApplicationProvider app) {
        this.mTunnel = tunnel;
        this.app = app;
        SdkLog.i("SdkInteraction", "NetMpaModule");

        // Both result events are registered up front, before any call can trigger a callback that
        // sends them.
        GBridgeManager.registerEvent(mTunnel, MpaInitEvent);
        GBridgeManager.registerEvent(mTunnel, MpaSetAccAddressEvent);

        if (service == null) {
            service = ServiceManager.get().getService(INetMpaService.class);
        }
    }

    @GBridgeMethod(callName = MpaInit)
    public void mpaInit() {
        if (service == null) {
            service = ServiceManager.get().getService(INetMpaService.class);
        }

        service.initMpaService((isSuccess, extraMsg) -> {
            JSONObject reply = new JSONObject();
            BaseModule.add(reply, "isSuccess", Boolean.valueOf(isSuccess));
            BaseModule.add(reply, "extraMsg", extraMsg);
            GBridgeManager.sendEvent(mTunnel, MpaInitEvent, reply);
        });
    }

    @GBridgeMethod(callName = MpaBegin)
    public void mpaBegin(@GBridgeParam("beginLog") String beginLog) {
        if (service == null) {
            service = ServiceManager.get().getService(INetMpaService.class);
        }
        // The beginLog text is handed to start as its ip argument, unchanged.
        service.start(beginLog);
    }

    @GBridgeMethod(callName = MpaEnd)
    public void mpaEnd(@GBridgeParam("endLog") String endLog) {
        if (service == null) {
            service = ServiceManager.get().getService(INetMpaService.class);
        }
        // Likewise endLog is passed as the serviceId for stop.
        service.stop(endLog);
    }

    /**
     * addressList is a JSON array text: for example ["a","b"] becomes a two-item list in the same
     * order.
     */
    @GBridgeMethod(callName = MpaSetAccAddress)
    public void mpaSetAccAddress(@GBridgeParam("addressList") String addressList) {
        if (service == null) {
            service = ServiceManager.get().getService(INetMpaService.class);
        }

        ArrayList<String> address = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(addressList);
            for (int i = 0; i < array.length(); i++) {
                address.add((String) array.get(i));
            }
        } catch (JSONException e) {
            // Unlike NetExperienceModule, a parse failure stops here: the service is not called
            // and no MpaSetAccAddressEvent is sent, so a listener waiting on that event gets
            // nothing and only the error log records it.
            SdkLog.e("SdkInteraction", e.getLocalizedMessage());
            return;
        }

        // Only a fully parsed list reaches the service; an empty JSON array still gets here as an
        // empty list.
        service.setAccAddress(address, (isSuccess, extraMsg) -> {
            JSONObject reply = new JSONObject();
            BaseModule.add(reply, "isSuccess", Boolean.valueOf(isSuccess));
            BaseModule.add(reply, "extraMsg", extraMsg);
            GBridgeManager.sendEvent(mTunnel, MpaSetAccAddressEvent, reply);
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
