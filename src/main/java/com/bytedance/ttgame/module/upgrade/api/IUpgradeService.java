package com.bytedance.ttgame.module.upgrade.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Checks whether this version must (or may) be upgraded and leads the user to the new one.
 */
public interface IUpgradeService extends IModuleApi {
    void setUpgradeCallBack(IUpgradeCallBack callBack);

    /**
     * A custom dialog replaces the SDK's own one when an upgrade is found.
     */
    void setCustomDialog(ICustomDialogUI dialogUI);

    void tryForceUpgrade(Activity activity);

    void startForceUpgrade(Activity activity);

    void cancelUpgrade();
}
