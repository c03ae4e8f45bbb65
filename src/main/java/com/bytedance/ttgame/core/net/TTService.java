package com.bytedance.ttgame.core.net;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

/**
 * The context the network layer works in, set by TTNetUtil.init.
 */
public final class TTService {
    private static volatile Context ttContext;

    private TTService() {
    }

    static void setTTContext(Context context) {
        ttContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** Before TTNetUtil.init, the registry's app context. */
    public static Context getTTContext() {
        return ttContext != null ? ttContext : ModuleManager.INSTANCE.getAppContext();
    }
}
