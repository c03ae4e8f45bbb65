/*
 * Wraps a TTCloudGameService so that every call through the ITTCloudGameService interface is
 * bracketed by proxy-level enter and exit hooks on the wrapped object's own moduleApiMonitor. Each
 * method reports the module label, the interface name, the implementation class name, the method
 * name, the parameter type names and the return type name, and then delegates unchanged. The
 * wrapped service fires its own onApiEnter and onApiExit on that same monitor, so one call records
 * proxy enter, API enter, API exit and proxy exit, in that order.
 */
package com.bytedance.ttgame.channel.cloudgame;

import android.app.Activity;

import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

public class Proxy__TTCloudGameService implements ITTCloudGameService {
    /**
     * One instance per proxy, created eagerly; every method delegates to it and reads its public
     * monitor field.
     */
    private TTCloudGameService proxy = new TTCloudGameService();

    /**
     * Hands out the wrapped instance itself, so calls made through it record only the inner API
     * hooks and skip the proxy-level ones.
     */
    public ITTCloudGameService getProxy() {
        return proxy;
    }

    
    /**
     * No try/finally, so the proxy exit hook is recorded only when the delegated call returns
     * normally.
     */
    @Override
    public void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> cb) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGameLogin", new String[]{"android.app.Activity","com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        proxy.cloudGameLogin(activity, cb);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGameLogin", new String[]{"android.app.Activity","com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    
    @Override
    public void cloudGamePay(Activity activity, OrderResponse orderResponse, RocketPayInfo rocketPayInfo, ITTCloudGamePayListener payListener) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGamePay", new String[]{"android.app.Activity","com.bytedance.ttgame.module.pay.api.OrderResponse","com.bytedance.ttgame.rocketapi.pay.RocketPayInfo","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"}, "void");
        proxy.cloudGamePay(activity, orderResponse, rocketPayInfo, payListener);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGamePay", new String[]{"android.app.Activity","com.bytedance.ttgame.module.pay.api.OrderResponse","com.bytedance.ttgame.rocketapi.pay.RocketPayInfo","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"}, "void");
    }

    
    /**
     * The result is held in a local so the exit hook runs before the value is returned; the
     * parameter list is reported as an empty array.
     */
    @Override
    public boolean isCloudRuntime() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "isCloudRuntime", new String[]{}, "boolean");
        boolean ret = proxy.isCloudRuntime();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "isCloudRuntime", new String[]{}, "boolean");
        return ret;
    }

    
}
