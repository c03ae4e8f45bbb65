// Stands in for the praise-dialog library's setup: keeps the app and its config.
package com.bytedance.praisedialoglib.manager;

import android.app.Application;

import com.bytedance.praisedialoglib.depend.IPraiseDialogConfig;

public final class PraiseDialogInitManager {
    private static final PraiseDialogInitManager INSTANCE = new PraiseDialogInitManager();
    private volatile IPraiseDialogConfig config;
    private volatile Application application;

    public static PraiseDialogInitManager getInstance() {
        return INSTANCE;
    }

    public void init(IPraiseDialogConfig config, Application application) {
        this.config = config;
        this.application = application;
    }

    IPraiseDialogConfig getConfig() {
        return config;
    }

    Application getApplication() {
        return application;
    }
}
