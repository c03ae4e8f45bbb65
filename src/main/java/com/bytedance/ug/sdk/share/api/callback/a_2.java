package com.bytedance.ug.sdk.share.api.callback;

import com.bytedance.ug.sdk.share.api.entity.h;

/**
 * Hears the share panel: a true answer from interceptPanelClick means the host shares the clicked
 * item itself.
 */
public interface a_2 {
    boolean showLoading();

    boolean dismissLoading();

    boolean interceptPanelClick(h content, d panelItem);
}
