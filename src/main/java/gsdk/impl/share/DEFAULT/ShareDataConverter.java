/*
 * Turns the game's share data into the share SDK's content and panel request, and routes the share
 * SDK's result back to the game. toShareModel copies a TTShareData's content model into a
 * TTShareModel, toPanelContent pairs that model with the data's activity, and build turns the
 * panel content into an a_2 whose content comes from toShareContent. The callback set by
 * toShareContent turns the reported code, message and channel into a TTShareResult, matching the
 * channel string back to a TTShareItemType.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.ShareInnerTools;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ug.sdk.share.api.entity.h;
import com.bytedance.ug.sdk.share.api.panel.exposure.a_2;

/**
 * Turns the game's share data into the share SDK's and back: the share SDK's result reaches the
 * model's event callback as a TTShareResult for the channel shared to.
 */
public class ShareDataConverter {
    private final TTPanelContent panelContent;

    public ShareDataConverter(TTPanelContent panelContent) {
        this.panelContent = panelContent;
    }

    /** The panel's request: its activity and its share content. */
    public a_2 build() {
        TTShareModel model = panelContent.shareContent;
        return new a_2.a_3(panelContent.activity)
                .withRequestData(model.getRequestData())
                .withPanelId(model.getPanelId())
                .withResourceId(model.getResourceId())
                .withShareContent(toShareContent(model, "panel"))
                .withDisableGetShreInfo(panelContent.disableGetShareInfo)
                .withForceUpdate(model.isForceUpdate())
                .build();
    }

    /**
     * from is stored unchanged on the content; build passes "panel". The channel is null when the
     * model has no share type. The callback and type are read into locals before the lambda, so a
     * later change to the model's callback or type does not reach this share's result.
     */
    public static h toShareContent(TTShareModel model, String from) {
        final TTShareEventCallback callback = model.getEventCallBack();
        final TTShareItemType type = model.getShareType();
        return new h().setChannel(type == null ? null : TTShareItemType.getChannel(type))
                .setTitle(model.getTitle())
                .setTargetUrl(model.getWebPageUrl())
                .setImageUrl(model.getImageUrl())
                .setFrom(from)
                .setCallback((code, message, channel) -> {
                    if (callback != null) {
                        // convertCode gets the code and message with null as its third argument;
                        // the item type is the one whose channel string equals the reported
                        // channel, else the model's own share type.
                        callback.onShareResultEvent(new TTShareResult(
                                ShareInnerTools.convertCode(code, message, null), itemType(channel, type)));
                    }
                });
    }

    /** Null without data or content. */
    public static TTPanelContent toPanelContent(TTShareData shareData) {
        // A null model means null data or data without a content model, and no panel content is
        // created then.
        TTShareModel model = toShareModel(shareData);
        if (model == null) {
            return null;
        }
        TTPanelContent content = new TTPanelContent();
        content.activity = shareData.getActivity();
        content.shareContent = model;
        return content;
    }

    /** Null without data or content; the content's image is the link's thumbnail. */
    public static TTShareModel toShareModel(TTShareData shareData) {
        if (shareData == null || shareData.getShareContentModel() == null) {
            return null;
        }
        TTShareContentModel content = shareData.getShareContentModel();
        TTShareModel model = new TTShareModel();
        model.setShareType(content.getShareType());
        model.setShareContentType(content.getShareContentType());
        model.setTitle(content.getTitle());
        model.setWebPageUrl(content.getWebPageUrl());
        model.setImageUrl(content.getImageUrl());
        model.setThumbnailUrl(content.getImageUrl());
        model.setEventCallBack(shareData.getEventCallback());
        return model;
    }

    /**
     * Scans every TTShareItemType and returns the first whose channel string equals the reported
     * one. A null or unmatched channel equals none of them, so the fallback is returned, which may
     * itself be null.
     */
    private static TTShareItemType itemType(String channel, TTShareItemType fallback) {
        for (TTShareItemType type : TTShareItemType.values()) {
            if (TTShareItemType.getChannel(type).equals(channel)) {
                return type;
            }
        }
        return fallback;
    }
}
