/*
 * The module API through which the game registers its AppsFlyer deep-link callback.
 */
package com.bytedance.ttgame.module.appsflyer.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IAppsFlyerService extends IModuleApi {
    void setAFDeepLinkDataCallback(IAFDeepLinkDataCallback callback);
}
