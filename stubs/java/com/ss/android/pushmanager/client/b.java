// Stands in for the push library's process settings: whether push may use the network, and whether it stops with the push service; kept in SharedPreferences.
package com.ss.android.pushmanager.client;

import android.content.Context;
import android.content.SharedPreferences;

public final class b {
    private static final b INSTANCE = new b();

    private b() {
    }

    public static b getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("push_multi_process_config", Context.MODE_PRIVATE);
    }

    public void notifyAllowNetwork(Context context, boolean allow) {
        sp(context).edit().putBoolean("allow_network", allow).apply();
    }

    public boolean isAllowNetwork(Context context) {
        return sp(context).getBoolean("allow_network", false);
    }

    public void notifyShutPushOnStopService(Context context, boolean shut) {
        sp(context).edit().putBoolean("shut_push_on_stop_service", shut).apply();
    }
}
