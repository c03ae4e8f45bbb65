package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

/**
 * The outcome of an upgrade check. A game that needs no details overrides onUpgradeSuccess();
 * the SDK calls onUpgradeSuccess(result), which comes to it.
 */
public interface IUpgradeCallBack {
    void onUpgradeSuccess();

    default void onUpgradeSuccess(UpgradeCheckResult result) {
        onUpgradeSuccess();
    }

    void onUpgradeFailed(GSDKError error);
}
