// Stands in for the crash guard's plugin: may consume an uncaught exception.
package com.bytedance.platform.godzilla.plugin;

public abstract class e {
    public abstract String getName();

    /** true: the exception is handled and goes no further. */
    public abstract boolean consumeUncaughtException(Thread thread, Throwable throwable);

    /** false: the plugin is left out. */
    public abstract boolean shouldEnableOpt();
}
