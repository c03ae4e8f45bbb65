/*
 * Wraps one NetMpaService and forwards initMpaService, setAccAddress, start and stop to it. Each
 * call is bracketed with onProxyApiEnter and onProxyApiExit on the wrapped object's public
 * moduleApiMonitor. Arguments, including callbacks, pass through unchanged. Any exception from the
 * wrapped call propagates before the exit hook runs.
 */
package com.bytedance.ttgame.module.gna;

import com.bytedance.ttgame.module.gna.api.INetMpaService;

import java.util.List;

public class Proxy__NetMpaService implements INetMpaService {
    /**
     * Each proxy builds its own NetMpaService, and that object's moduleApiMonitor field receives
     * the proxy events below.
     */
    private NetMpaService proxy = new NetMpaService();

    public INetMpaService getProxy() {
        // Calls made on the returned instance record no proxy-level events.
        return proxy;
    }

    /**
     * INetMpaCallback needs no import or qualifier because it is a member type of INetMpaService,
     * which this class implements. The descriptor spells it with its binary name using $.
     */
    @Override
    public void initMpaService(INetMpaCallback callback) {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "initMpaService", new String[]{"com.bytedance.ttgame.module.gna.api.INetMpaService$INetMpaCallback"}, "void");
        proxy.initMpaService(callback);
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "initMpaService", new String[]{"com.bytedance.ttgame.module.gna.api.INetMpaService$INetMpaCallback"}, "void");
    }

    /**
     * The raw List overrides the interface method by erasure, and the list is forwarded without
     * any check of its elements.
     */
    @Override
    public void setAccAddress(List addresses, INetMpaCallback callback) {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "setAccAddress", new String[]{"java.util.List", "com.bytedance.ttgame.module.gna.api.INetMpaService$INetMpaCallback"}, "void");
        proxy.setAccAddress(addresses, callback);
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "setAccAddress", new String[]{"java.util.List", "com.bytedance.ttgame.module.gna.api.INetMpaService$INetMpaCallback"}, "void");
    }

    @Override
    public void start(String key) {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "start", new String[]{"java.lang.String"}, "void");
        // start and stop are forwarded independently, and this proxy keeps no record of which keys
        // have been started.
        proxy.start(key);
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "start", new String[]{"java.lang.String"}, "void");
    }

    @Override
    public void stop(String key) {
        proxy.moduleApiMonitor.onProxyApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "stop", new String[]{"java.lang.String"}, "void");
        proxy.stop(key);
        proxy.moduleApiMonitor.onProxyApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "stop", new String[]{"java.lang.String"}, "void");
    }
}
