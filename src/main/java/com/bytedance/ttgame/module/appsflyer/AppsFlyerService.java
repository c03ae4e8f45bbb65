package com.bytedance.ttgame.module.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkResult;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.appsflyer.api.IAFDeepLinkDataCallback;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;

/**
 * Hands the data of a deep link that AppsFlyer found to the game's callback; AppsFlyer starts with
 * the callback's registration.
 */
public class AppsFlyerService implements IAppsFlyerService {

    @Override
    public void setAFDeepLinkDataCallback(IAFDeepLinkDataCallback callback) {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.subscribeForDeepLink(result -> {
            if (callback != null && result.getStatus() == DeepLinkResult.Status.FOUND) {
                callback.onDeepLinkData(result.getDeepLink().getClickEvent());
            }
        });
        appsFlyer.start(ModuleManager.INSTANCE.getAppContext());
    }
}
