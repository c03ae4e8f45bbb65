/*
 * Wraps one VkAuthorizeService instance and forwards every IThirdAuthorizeService call to it. Each
 * forward is bracketed by onProxyApiEnter and onProxyApiExit on the delegate's own public
 * moduleApiMonitor. Each hook receives the module tag, interface name, implementation name, method
 * name, parameter type names and return type name, so the monitor can tell calls apart by
 * signature. Where the wrapped method also reports onApiEnter and onApiExit to that same monitor,
 * one call produces nested events in the order proxy enter, implementation enter, implementation
 * exit, proxy exit. No forward is wrapped in try/finally, so if the delegate throws, the proxy
 * exit hook is not reached.
 */
package com.bytedance.ttgame.sdk.module.account.platform.vk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;

import java.util.Map;

public class Proxy__VkAuthorizeService implements IThirdAuthorizeService {
    /**
     * Created once with the proxy and never reassigned, so every call on this proxy reaches the
     * same delegate and whatever state init left on it.
     */
    private com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService proxy = new com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService();

    /**
     * Returns the wrapped instance itself, so a caller using it skips the proxy-level events; the
     * implementation's own onApiEnter/onApiExit reports still happen where that code makes them.
     */
    public IThirdAuthorizeService getProxy() {
        return proxy;
    }

    @Override
    public Bundle getData(String source) {
        // The type names are literal strings rather than values taken by reflection, so they must
        // be edited by hand whenever a signature changes.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "getData", new String[]{"java.lang.String"}, "android.os.Bundle");
        Bundle result = proxy.getData(source);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "getData", new String[]{"java.lang.String"}, "android.os.Bundle");
        return result;
    }

    @Override
    public void init(Context context) {
        // init has to run before sendAuth, because the delegate only obtains its VK service here,
        // and without that service sendAuth returns null.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "init", new String[]{"android.content.Context"}, "void");
        proxy.init(context);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "init", new String[]{"android.content.Context"}, "void");
    }

    @Override
    public boolean isAppInstalledAndSupportAuthorization(Activity activity) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "isAppInstalledAndSupportAuthorization", new String[]{"android.app.Activity"}, "boolean");
        boolean result = proxy.isAppInstalledAndSupportAuthorization(activity);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "isAppInstalledAndSupportAuthorization", new String[]{"android.app.Activity"}, "boolean");
        return result;
    }

    @Override
    public boolean isAppSupportVerification(Activity activity) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "isAppSupportVerification", new String[]{"android.app.Activity"}, "boolean");
        boolean result = proxy.isAppSupportVerification(activity);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "isAppSupportVerification", new String[]{"android.app.Activity"}, "boolean");
        return result;
    }

    @Override
    public boolean isParamsConfigured() {
        // Parameterless methods pass an empty String array rather than null as the parameter list,
        // so every hook call has the same argument shape.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "isParamsConfigured", new String[0], "boolean");
        // The delegate reports to the same monitor, so one call here yields four events in order:
        // proxy enter, implementation enter, implementation exit, proxy exit.
        boolean result = proxy.isParamsConfigured();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "isParamsConfigured", new String[0], "boolean");
        return result;
    }

    @Override
    public void onDestory() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "onDestory", new String[0], "void");
        proxy.onDestory();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "onDestory", new String[0], "void");
    }

    @Override
    public ActivityResultHandler sendAuth(Activity activity, Map map, AuthorizeCallback callback) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        // The raw Map is passed through unchanged. A null result means no VK service was obtained
        // during init, and the caller must handle it rather than expect a handler.
        ActivityResultHandler result = proxy.sendAuth(activity, map, callback);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_vk", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.vk.VkAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        return result;
    }
}
