/*
 * Wraps a PayService created in the constructor and forwards each IPayService call to it
 * unchanged. Every method calls onProxyApiEnter on the inner service's monitor, delegates, then
 * calls onProxyApiExit, so one public call yields a proxy pair around the inner onApiEnter and
 * onApiExit pair on the same monitor. The method, interface and parameter-type names passed to the
 * hooks match the ones the inner PayService reports.
 */
package com.bytedance.ttgame.module.pay;

/**
 * Parameters use raw List and ICallback types, so element and result types are not checked here
 * and pass through as given.
 */
public class Proxy__PayService implements com.bytedance.ttgame.module.pay.api.IPayService {
    /**
     * Created once per proxy and never replaced, so all calls through one proxy share the same
     * init state and manager.
     */
    private com.bytedance.ttgame.module.pay.PayService proxy = null;

    /**
     * Returns the inner PayService, whose calls still report onApiEnter and onApiExit but skip the
     * proxy hooks.
     */
    public com.bytedance.ttgame.module.pay.api.IPayService getProxy() {
        return this.proxy;
    }

    public Proxy__PayService() {
        proxy = new com.bytedance.ttgame.module.pay.PayService();
    }

    @Override
    public void init(android.content.Context arg1, com.bytedance.ttgame.module.pay.api.PayConfig arg2) {
        // The trailing comma in the type array adds no element, so the array holds the same two
        // names the inner service reports.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "init", new String[]{"android.content.Context","com.bytedance.ttgame.module.pay.api.PayConfig",}, "void");
        // init throws IllegalArgumentException on a null config or empty IAP key; with no finally
        // here, that skips onProxyApiExit for this call.
        proxy.init(arg1,arg2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "init", new String[]{"android.content.Context","com.bytedance.ttgame.module.pay.api.PayConfig",}, "void");
    }

    @Override
    public void onActivityResult(int arg1, int arg2, android.content.Intent arg3) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "onActivityResult", new String[]{"int","int","android.content.Intent",}, "void");
        // Forwards to the inner service's onActivityResult; this layer adds no inited check.
        proxy.onActivityResult(arg1,arg2,arg3);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "onActivityResult", new String[]{"int","int","android.content.Intent",}, "void");
    }

    @Override
    public void pay(android.content.Context arg1, com.bytedance.ttgame.module.pay.api.PayInfo arg2, com.bytedance.ttgame.framework.module.callback.ICallback arg3) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "pay", new String[]{"android.content.Context","com.bytedance.ttgame.module.pay.api.PayInfo","com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
        // pay throws on a null context or payInfo, so the exit hook is reached only when the inner
        // call returns normally.
        proxy.pay(arg1,arg2,arg3);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "pay", new String[]{"android.content.Context","com.bytedance.ttgame.module.pay.api.PayInfo","com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
    }

    @Override
    public void queryProductDetails(java.util.List arg1, com.bytedance.ttgame.framework.module.callback.ICallback arg2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "queryProductDetails", new String[]{"java.util.List","com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
        // Before init the inner call only logs an error, so the callback is never called though
        // both proxy hooks still fire.
        proxy.queryProductDetails(arg1,arg2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "queryProductDetails", new String[]{"java.util.List","com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
    }

    @Override
    public void queryRewards(com.bytedance.ttgame.module.pay.api.PayCallback arg1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "queryRewards", new String[]{"com.bytedance.ttgame.module.pay.api.PayCallback",}, "void");
        // Same pattern: hooks around the call, with the inner service deciding whether the manager
        // is reached.
        proxy.queryRewards(arg1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "queryRewards", new String[]{"com.bytedance.ttgame.module.pay.api.PayCallback",}, "void");
    }

    @Override
    public void querySubscriptionDetails(java.util.List arg1, com.bytedance.ttgame.framework.module.callback.ICallback arg2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "querySubscriptionDetails", new String[]{"java.util.List","com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
        // Subscription lookups follow the same path as product lookups, ending in the manager's
        // querySubscriptions once inited.
        proxy.querySubscriptionDetails(arg1,arg2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "querySubscriptionDetails", new String[]{"java.util.List","com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
    }

    @Override
    public void receiveRewards(com.bytedance.ttgame.module.pay.api.I18nPayInfo arg1, com.bytedance.ttgame.framework.module.callback.ICallback arg2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "receiveRewards", new String[]{"com.bytedance.ttgame.module.pay.api.I18nPayInfo","com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
        // The reward request is passed through as given; the inner service hands it to the manager
        // only when inited.
        proxy.receiveRewards(arg1,arg2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "receiveRewards", new String[]{"com.bytedance.ttgame.module.pay.api.I18nPayInfo","com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
    }

    @Override
    public void setExtraPayCallback(com.bytedance.ttgame.framework.module.callback.ICallback arg1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "setExtraPayCallback", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
        // Unlike the other calls this has effect before init, since the inner service stores the
        // callback for the next manager.
        proxy.setExtraPayCallback(arg1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.pay.api.IPayService", "com.bytedance.ttgame.module.pay.PayService", "setExtraPayCallback", new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback",}, "void");
    }
}
