package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.share.api.depend.ITTShareDownloadConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

/**
 * Shares links, images and videos to other apps, with or without the share panel. Results reach
 * the event callback of the content shared.
 */
public interface IShareService extends IModuleApi {
    void showPanel(Activity activity, TTPanelContent params);

    void share(Activity activity, TTShareModel params);

    boolean shareBehindEnable();

    void shareContent(TTShareData shareData, boolean shareByPanel);

    void shareContentSilent(TTShareData shareData, boolean withAnchor);

    void shareContentBehind(Activity activity, TTShareModel params, boolean needAnchor);

    /**
     * The game passes on its activity results so a share app's answer reaches the SDK.
     */
    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    ITTShareDownloadConfig getDownloadConfig();

    String getDouyinKey();

    void setWebShareBridgeResult(int shareResultCode, Bundle bundle);
}
