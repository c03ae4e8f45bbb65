/*
 * Wraps a FacebookAuthorizeService so that each IThirdAuthorizeService call on the wrapper is
 * bracketed by onProxyApiEnter and onProxyApiExit events, while the call itself is delegated
 * unchanged. The wrapped instance is created in the constructor and is the only state. Events are
 * reported through proxy.moduleApiMonitor, so the proxy-level events and the inner object's own
 * events land on one monitor, nested. For init the order is: proxy enter, inner init enter,
 * isParamsConfigured enter and exit, inner init exit, proxy exit.
 */
package com.bytedance.ttgame.sdk.module.account.platform.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;

import java.util.Map;

public class Proxy__FacebookAuthorizeService implements IThirdAuthorizeService {

    /**
     * Assigned only in the constructor, so every delegated call and every event of this wrapper
     * goes to the same instance and monitor.
     */
    private FacebookAuthorizeService proxy;

    public Proxy__FacebookAuthorizeService(){
        proxy = new FacebookAuthorizeService();
    }

    /**
     * Returns the inner instance typed as the interface. Calls made on it directly skip the
     * proxy-level events and record only the events the inner class emits itself.
     */
    public IThirdAuthorizeService getProxy() {
        return proxy;
    }

    @Override
    public Bundle getData(String name) {
        // FacebookAuthorizeService declares no getData of its own, so the inner object emits no
        // events here and only this proxy pair is recorded. name is passed through as given, and
        // the Bundle is returned as is.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "getData", new String[]{"java.lang.String"}, "android.os.Bundle");
        Bundle res = proxy.getData(name);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "getData", new String[]{"java.lang.String"}, "android.os.Bundle");
        return res;
    }

    @Override
    public void init(Context context) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "init", new String[]{"android.content.Context"}, "void");
        // The inner init records its own enter/exit pair, plus a pair for isParamsConfigured, all
        // inside this proxy pair.
        proxy.init(context);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "init", new String[]{"android.content.Context"}, "void");

    }

    @Override
    public boolean isAppInstalledAndSupportAuthorization(Activity activity) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "isAppInstalledAndSupportAuthorization", new String[]{"android.app.Activity"}, "boolean");
        // FacebookAuthorizeService declares no such method itself, so only the proxy pair is
        // recorded around this call.
        boolean res = proxy.isAppInstalledAndSupportAuthorization(activity);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "isAppInstalledAndSupportAuthorization", new String[]{"android.app.Activity"}, "boolean");
        return res;
    }

    @Override
    public boolean isAppSupportVerification(Activity activity) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "isAppSupportVerification", new String[]{"android.app.Activity"}, "boolean");
        // As with the installation check, the inner class declares no method of this name, so only
        // proxy-level events surround the result.
        boolean res = proxy.isAppSupportVerification(activity);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "isAppSupportVerification", new String[]{"android.app.Activity"}, "boolean");
        return res;

    }

    @Override
    public boolean isParamsConfigured() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "isParamsConfigured", new String[]{}, "boolean");
        // Both layers record here: the inner isParamsConfigured emits its pair inside this one.
        // The result is true exactly when the stored Facebook platform id is non-empty.
        boolean res = proxy.isParamsConfigured();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "isParamsConfigured", new String[]{}, "boolean");
        return res;

    }

    @Override
    public void onDestory() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "onDestory", new String[]{}, "void");
        // Delegated under the onDestory spelling. FacebookAuthorizeService declares no method of
        // that name itself, so only the proxy events are recorded.
        proxy.onDestory();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "onDestory", new String[]{}, "void");

    }

    @Override
    public ActivityResultHandler sendAuth(Activity activity, Map map, AuthorizeCallback authorizeCallback) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        // res is null when the inner object holds no FacebookService, that is, when init was not
        // called or found an empty platform id. The proxy passes that null on to its caller.
        ActivityResultHandler res = proxy.sendAuth(activity, map, authorizeCallback);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        return res;
    }
}
