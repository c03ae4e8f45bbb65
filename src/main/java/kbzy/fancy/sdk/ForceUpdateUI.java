package kbzy.fancy.sdk;

import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

import org.json.JSONObject;

/**
 * The game draws the upgrade dialog itself: the upgrade found goes to the engine as the
 * "checkForceUpdate" reply, and the engine answers with the "ForceUpdate" command.
 */
public class ForceUpdateUI implements ICustomDialogUI {
    @Override
    public void customDialog(UpgradeCheckResult result) {
        JSONObject jsMsg = new JSONObject();
        engineInterface.putObject(jsMsg, "code", 0);
        engineInterface.putObject(jsMsg, "forceUpdate", result.getForceUpdate());
        engineInterface.putObject(jsMsg, "forceUpdateType", result.getForceUpdateType());
        engineInterface.putObject(jsMsg, "url", result.getUrl());
        engineInterface.putObject(jsMsg, "text", result.getText());
        engineInterface.putObject(jsMsg, "version", result.getVersion());
        bytedanceSdk.sendMsg("checkForceUpdate", jsMsg);
    }
}
