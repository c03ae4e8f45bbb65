/*
 * Application entry that, on create, runs the engine's report hook before the Rocket application's
 * own setup, registers GameActivity.FancyCallback for engine events, and starts Rocket SDK
 * initialization. It then tracks how many activities are started, to broadcast foreground and
 * background actions. The initialization outcome is published through static fields: code and
 * deviceid are written by the init callbacks, and the success path also wires pay, upgrade and
 * deep-link callbacks.
 */
package kbzy.fancy.com;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.Drabeto.Application.FancyApplication;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import kbzy.fancy.sdk.bytedanceSdk;

public class GameApplication extends RocketApplication {

    /**
     * 1 after a successful init, the GSDKError code after a failure, and 0 until either callback
     * runs.
     */
    public static int code;
    /**
     * Holds the Rocket device id once init succeeds; empty before that.
     */
    public static String deviceid = "";
    public static int upgrade_code = 1;
    public static boolean isInit = false;

    /**
     * Started minus stopped activities; only the transitions from 0 to 1 and from 1 to 0 send a
     * broadcast.
     */
    private int mFinalCount = 0;
    @Override
    public void onCreate() {
        FancyApplication.initAndReport(this);
        super.onCreate();
        com.Drabeto.Application.GameActivity.setFancyCallback(new GameActivity.FancyCallback());

        init_ByteDance_SDK(this);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {
                mFinalCount++;

                // Moving between two activities does not broadcast: the new one starts before the
                // old one stops, so the count goes 1, 2, 1.
                if (mFinalCount == 1) {
                    Intent intent = new Intent();
                    intent.setAction("com.FancyGuo.Foreground");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                mFinalCount--;

                if (mFinalCount == 0) {
                    Intent intent = new Intent();
                    intent.setAction("com.FancyGuo.Background");
                    sendBroadcast(intent);
                }

            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });

    }

    /**
     * The push, secure and share components are fetched before init and handed to Rocket.init
     * together with the callback, through which the results arrive.
     */
    public static void init_ByteDance_SDK( Application application){
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        ISecureService secureService = Rocket.getInstance().getComponent(ISecureService.class);
        IShareService shareService = Rocket.getInstance().getComponent(IShareService.class);
        Rocket.getInstance().init(application, new InitCallback() {
            @Override
            public void onSuccess(InitResult initResult) {
                // Reports flow event 200 as the first success step, then stores the device id that
                // the log line also reads.
                bytedanceSdk.sendFlowEvent("200");
                Log.i("jdoe bytedance", "initsuccess did:" + Rocket.getInstance().getDeviceID(application));
                GameApplication.deviceid=Rocket.getInstance().getDeviceID(application);
                code = 1;
                // The extra pay callback only logs the game order id on success and does nothing
                // on failure.
                Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
                    @Override
                    public void onSuccess(RocketPayResult rocketPayResult) {
                        Log.i("jdoe bytedance", "registerExtraPayCallback orderId:" + rocketPayResult.getGameOrderId());
                    }

                    @Override
                    public void onFailed(RocketPayResult rocketPayResult) {

                    }
                });

                IUpgradeService upgradeService = Rocket.getInstance().getComponent(IUpgradeService.class);
                // Upgrade results are only logged: the device id on success and the error code on
                // failure.
                upgradeService.setUpgradeCallBack(new IUpgradeCallBack() {

                    // 游戏升级成功
                    @Override
                    public void onUpgradeSuccess() {

                        Log.i("jdoe", "onUpgradeSuccess"+Rocket.getInstance().getDeviceID(application));
                    }

                    // 游戏升级失败
                    @Override
                    public void onUpgradeFailed(GSDKError error) {
                        Log.i("jdoe", "onUpgradeFailed code:" + error.getCode());
                    }
                });

                // Deep-link data is only logged through its toString.
                Rocket.getInstance().getComponent(IAppsFlyerService.class)
                        .setAFDeepLinkDataCallback(
                                (deepLinkResult) -> {
                                    Log.i("jdoe bytedance", "data=" + deepLinkResult.toString());
                                });

            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                // Stores the error code in code; deviceid is not touched.
                GameApplication.code=gsdkError.getCode();
                Log.i("jdoe bytedance", gsdkError.toString());
            }
        }, pushService, secureService, shareService);
    }
}
