// Stands in for the crash guard: an uncaught-exception handler that offers each exception to the registered plugins before the previous handler.
package com.bytedance.platform.godzilla;

import com.bytedance.platform.godzilla.common.k;
import com.bytedance.platform.godzilla.plugin.e;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Godzilla {
    private static final List<e> plugins = new CopyOnWriteArrayList<>();
    private static volatile boolean started;

    public static void registerPlugin(e plugin) {
        if (plugin != null && plugin.shouldEnableOpt()) plugins.add(plugin);
    }

    /** Installs the handler once; exceptions no plugin consumes go to the handler that was there. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            for (e plugin : plugins) {
                try {
                    if (plugin.consumeUncaughtException(thread, throwable)) {
                        k.e(plugin.getName(), "consumed " + throwable);
                        return;
                    }
                } catch (Throwable t) {
                    k.e(plugin.getName(), "failed: " + t);
                }
            }
            if (previous != null) previous.uncaughtException(thread, throwable);
        });
    }
}
