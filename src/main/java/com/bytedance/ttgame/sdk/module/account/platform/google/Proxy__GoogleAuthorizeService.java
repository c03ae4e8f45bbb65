/*
 * Wraps one GoogleAuthorizeService and implements the same IThirdAuthorizeService methods, each
 * delegating to the wrapped instance between onProxyApiEnter and onProxyApiExit calls on that
 * instance's moduleApiMonitor. Because the monitor belongs to the wrapped object, proxy events and
 * the inner object's own onApiEnter/onApiExit events land on one monitor, nested: for init the
 * order is proxy enter, inner enter, inner exit, proxy exit. Calls made on the object returned by
 * getProxy skip the proxy events. Arguments and results pass through unchanged, including null
 * handlers from sendAuth.
 */
package com.bytedance.ttgame.sdk.module.account.platform.google;

public class Proxy__GoogleAuthorizeService implements com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService {
    /**
     * Created once per proxy in the instance initializer and never replaced, so all calls through
     * one proxy share a single service state, including its cached Google service.
     */
    private com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService proxy;

    {
        proxy = new com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService();
    }

    /**
     * Returns the wrapped service itself, not this proxy; calls made on it record only the inner
     * monitor events, if any.
     */
    public com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService getProxy() {
        return proxy;
    }

    /**
     * GoogleAuthorizeService does not override getData, so the implementation it inherits from
     * IThirdAuthorizeService runs and only the proxy events are recorded.
     */
    @Override
    public android.os.Bundle getData(java.lang.String platformId) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "getData", new String[]{"java.lang.String"}, "android.os.Bundle");
        android.os.Bundle obj = proxy.getData(platformId);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "getData", new String[]{"java.lang.String"}, "android.os.Bundle");
        return obj;
    }

    /**
     * The wrapped init records its own enter/exit pair and also calls isParamsConfigured on itself
     * directly, which records a further inner pair but no proxy pair.
     */
    @Override
    public void init(android.content.Context context) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "init", new String[]{"android.content.Context"}, "void");
        proxy.init(context);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "init", new String[]{"android.content.Context"}, "void");
    }

    /**
     * As with getData, the wrapped class inherits this method, so only the proxy events are
     * recorded.
     */
    @Override
    public boolean isAppInstalledAndSupportAuthorization(android.app.Activity activity) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isAppInstalledAndSupportAuthorization", new String[]{"android.app.Activity"}, "boolean");
        boolean obj = proxy.isAppInstalledAndSupportAuthorization(activity);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isAppInstalledAndSupportAuthorization", new String[]{"android.app.Activity"}, "boolean");
        return obj;
    }

    /**
     * Inherited by the wrapped class as well; only the proxy events are recorded.
     */
    @Override
    public boolean isAppSupportVerification(android.app.Activity activity) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isAppSupportVerification", new String[]{"android.app.Activity"}, "boolean");
        boolean obj = proxy.isAppSupportVerification(activity);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isAppSupportVerification", new String[]{"android.app.Activity"}, "boolean");
        return obj;
    }

    /**
     * Returns the wrapped check unchanged: true only when the shared Platform.Google platform id
     * is non-empty.
     */
    @Override
    public boolean isParamsConfigured() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isParamsConfigured", new String[]{}, "boolean");
        boolean obj = proxy.isParamsConfigured();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isParamsConfigured", new String[]{}, "boolean");
        return obj;
    }

    /**
     * Same pattern: the wrapped class inherits onDestory, so the proxy events are the only ones
     * recorded.
     */
    @Override
    public void onDestory() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "onDestory", new String[]{}, "void");
        proxy.onDestory();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "onDestory", new String[]{}, "void");
    }

    /**
     * The raw Map is passed straight through. A null result means the wrapped service had no
     * Google service, handled a logout request, or caught a NullPointerException.
     */
    @Override
    public com.bytedance.sdk.account.platform.base.ActivityResultHandler sendAuth(android.app.Activity activity, java.util.Map params, com.bytedance.sdk.account.platform.base.AuthorizeCallback authCallback) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        com.bytedance.sdk.account.platform.base.ActivityResultHandler obj = proxy.sendAuth(activity, params, authCallback);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        return obj;
    }
}
