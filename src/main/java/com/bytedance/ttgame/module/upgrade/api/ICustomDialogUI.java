package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

/**
 * Shows the game's own upgrade dialog for the upgrade found.
 */
public interface ICustomDialogUI {
    void customDialog(UpgradeCheckResult result);
}
