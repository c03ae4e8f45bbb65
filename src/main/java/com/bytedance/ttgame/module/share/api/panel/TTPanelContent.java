package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

/**
 * What the share panel shares.
 */
public class TTPanelContent {
    public TTShareModel shareContent;
    public boolean disableGetShareInfo;
}
