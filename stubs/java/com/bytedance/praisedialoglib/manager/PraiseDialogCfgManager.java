// Stands in for the praise-dialog library's hooks: the app's own dialog and the store.
package com.bytedance.praisedialoglib.manager;

import com.bytedance.praisedialoglib.callback.IPraiseDialogActionCallback;
import com.bytedance.praisedialoglib.depend.IMarketAction;

public final class PraiseDialogCfgManager {
    private static final PraiseDialogCfgManager INSTANCE = new PraiseDialogCfgManager();
    private volatile IPraiseDialogActionCallback actionCallback;
    private volatile IMarketAction marketAction;

    public static PraiseDialogCfgManager getInstance() {
        return INSTANCE;
    }

    public void setIPraiseDialogActionCallback(IPraiseDialogActionCallback callback) {
        actionCallback = callback;
    }

    public void setMarketAction(IMarketAction action) {
        marketAction = action;
    }

    IPraiseDialogActionCallback getActionCallback() {
        return actionCallback;
    }

    IMarketAction getMarketAction() {
        return marketAction;
    }
}
