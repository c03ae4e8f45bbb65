package com.bytedance.ug.sdk.share.api.panel.exposure;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.entity.h;

import org.json.JSONObject;

import java.util.List;

/**
 * A share request for the share SDK: the activity it starts from, the content, and the panel's
 * listener. The share-info settings (request data, panel and resource ids, share-info list, the
 * switches) serve the share-info request, which this build doesn't make: the content is shared
 * as given. Built with a_3.
 */
public class a_2 {
    private Activity activity;
    private JSONObject requestData;
    private String panelId;
    private String resourceId;
    private h shareContent;
    private boolean disableGetShareInfo;
    private List<h> shareInfoList;
    private boolean forceUpdate;
    private com.bytedance.ug.sdk.share.api.callback.a_2 panelActionCallback;

    public Activity getActivity() {
        return activity;
    }

    public h getShareContent() {
        return shareContent;
    }

    public com.bytedance.ug.sdk.share.api.callback.a_2 getPanelActionCallback() {
        return panelActionCallback;
    }

    public static class a_3 {
        private final a_2 panel = new a_2();

        public a_3(Activity activity) {
            panel.activity = activity;
        }

        public a_3 withRequestData(JSONObject requestData) {
            panel.requestData = requestData;
            return this;
        }

        public a_3 withPanelId(String panelId) {
            panel.panelId = panelId;
            return this;
        }

        public a_3 withResourceId(String resourceId) {
            panel.resourceId = resourceId;
            return this;
        }

        public a_3 withShareContent(h shareContent) {
            panel.shareContent = shareContent;
            return this;
        }

        public a_3 withDisableGetShreInfo(boolean disableGetShareInfo) {
            panel.disableGetShareInfo = disableGetShareInfo;
            return this;
        }

        public a_3 withShareInfoList(List<h> shareInfoList) {
            panel.shareInfoList = shareInfoList;
            return this;
        }

        public a_3 withForceUpdate(boolean forceUpdate) {
            panel.forceUpdate = forceUpdate;
            return this;
        }

        public a_3 withPanelActionCallback(com.bytedance.ug.sdk.share.api.callback.a_2 panelActionCallback) {
            panel.panelActionCallback = panelActionCallback;
            return this;
        }

        public a_2 build() {
            return panel;
        }
    }
}
