/*
 * Bridges the account module's cloud-game interface to an ICloudGameService that may or may not be
 * registered, looking it up through ModuleManager on each call. Every method records enter and
 * exit hooks on moduleApiMonitor around its work. When that service is absent, isCloudRuntime
 * answers false, login only logs an error, and pay reports error code -390001 to the listener. Pay
 * first assembles a JSON payload from the order, the pay info, the current account token and the
 * device id, then forwards it with a listener that relays every callback.
 */
package com.bytedance.ttgame.channel.cloudgame;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.cloudgame.api.ICloudGameService;
import com.bytedance.ttgame.module.cloudgame.api.IInnerPayListener;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TTCloudGameService implements ITTCloudGameService {

    /**
     * Public and final so the proxy wrapper can fire its proxy-level hooks on this same monitor
     * instance.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public boolean isCloudRuntime() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "isCloudRuntime", new String[]{}, "boolean");
        // Looked up on each call rather than cached, so the answer follows whatever service is
        // registered at that moment.
        ICloudGameService iCloudGameService = ModuleManager.INSTANCE.getService(ICloudGameService.class);
        if (iCloudGameService != null) {
            boolean ret = iCloudGameService.isCloudRuntime();
            // Both branches record the exit hook before returning, so enter and exit stay paired
            // on either path.
            moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "isCloudRuntime", new String[]{}, "boolean");
            return ret;
        } else {
            Timber.tag("gsdk").e("isCloudRuntime -> cloudGame 未引入");
            moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "isCloudRuntime", new String[]{}, "boolean");
            return false;
        }
    }

    @Override
    public void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> cb) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGameLogin", new String[]{"android.app.Activity","com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        ICloudGameService icloudGameService = ModuleManager.INSTANCE.getService(ICloudGameService.class);
        // Login is passed straight through with the caller's callback; this class never invokes cb
        // itself.
        if (icloudGameService != null) {
            icloudGameService.cloudGameLogin(activity, cb);
        } else {
            // With no cloud-game service the callback is never called, so a caller waiting on cb
            // gets no result; only an error is logged under the "gsdk" tag.
            Timber.tag("gsdk").e("cloudGameLogin -> cloudGame 未引入");
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGameLogin", new String[]{"android.app.Activity","com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void cloudGamePay(Activity activity, OrderResponse orderResponse, RocketPayInfo rocketPayInfo, ITTCloudGamePayListener payListener) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGamePay", new String[]{"android.app.Activity","com.bytedance.ttgame.module.pay.api.OrderResponse","com.bytedance.ttgame.rocketapi.pay.RocketPayInfo","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"}, "void");
        // The token falls back to an empty string when there is no user info or the user info has
        // a null token, so the payload always carries a "token" key.
        TTUserInfo userInfo = ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
        String token = "";
        if (userInfo != null) {
            if (userInfo.getToken() != null) {
                token = userInfo.getToken();
            }
        }

        // Stays null only if building the object throws JSONException, which sends control to the
        // parameter-failure branch below.
        JSONObject jsonObject = null;
        try {
            // With org.json, putting a null value removes that key instead of storing it, so a
            // null payInfo, extraInfo or device id leaves its key absent from the payload.
            jsonObject = new JSONObject()
                    .put("data", orderResponse.payInfo)
                    .put("productId", rocketPayInfo.getProductId())
                    .put("extraInfo", rocketPayInfo.getExtraInfo())
                    .put("token", token)
                    .put("did", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            ICloudGameService iCloudGameService = ModuleManager.INSTANCE.getService(ICloudGameService.class);
            if (iCloudGameService != null) {
                // The adapter forwards onPayResult, onPayEvent and onPayMonitor to payListener
                // unchanged, with the same arguments and nothing added. Results therefore arrive
                // on whatever thread the cloud-game service uses.
                iCloudGameService.cloudGamePay(activity, jsonObject, new IInnerPayListener() {
                    @Override
                    public void onPayResult(int code, String msg, String extraInfo) {
                        payListener.onPayResult(code, msg, extraInfo);
                    }

                    @Override
                    public void onPayEvent(String event, Map<String, String> params) {
                        payListener.onPayEvent(event, params);
                    }

                    @Override
                    public void onPayMonitor(String event, int status, JSONObject attach) {
                        payListener.onPayMonitor(event, status, attach);
                    }
                });
            } else {
                // A missing service and a failed payload (below) both report -390001, and only the
                // message differs: here it comes from a localized string resource read through the
                // activity. In both failure cases payListener is called synchronously, before the
                // exit hook.
                payListener.onPayResult(-390001, activity.getString(R.string.gsdk_account_cloudgame_pay_disable_error), "");
            }
        } else {
            // Uses a fixed inline message instead of a resource, so this failure text does not
            // follow the app's locale.
            payListener.onPayResult(-390001, "云游戏支付参数为空，可能是json解析失败或服务端问题", "");
        }
        // Reached on all three branches, so the exit hook fires after any synchronous failure
        // callback but usually before an asynchronous pay result arrives.
        moduleApiMonitor.onApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGamePay", new String[]{"android.app.Activity","com.bytedance.ttgame.module.pay.api.OrderResponse","com.bytedance.ttgame.rocketapi.pay.RocketPayInfo","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"}, "void");
    }

}
