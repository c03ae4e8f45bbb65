/*
 * A share request the caller fills through its Builder and hands to IShareService's shareContent
 * or shareContentSilent. Its fields have no setters of their own, so only the Builder writes them.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;

/**
 * One share request: the activity to share from, the content, and who hears the result. Built
 * with its Builder.
 */
public class TTShareData {
    private Activity activity;
    private TTShareContentModel shareContentModel;
    private TTShareEventCallback eventCallback;

    public Activity getActivity() {
        return activity;
    }

    public TTShareContentModel getShareContentModel() {
        return shareContentModel;
    }

    public TTShareEventCallback getEventCallback() {
        return eventCallback;
    }

    @Override
    public String toString() {
        // The event callback is left out of the text.
        return "TTShareData{activity=" + activity + ", shareContentModel=" + shareContentModel + "}";
    }

    public static class Builder {
        /**
         * build() returns this same instance, so setting a field after build() changes the request
         * already built, and two builds give one object.
         */
        private final TTShareData data = new TTShareData();

        public Builder setActivity(Activity activity) {
            data.activity = activity;
            return this;
        }

        public Builder setShareContentModel(TTShareContentModel shareContentModel) {
            data.shareContentModel = shareContentModel;
            return this;
        }

        public Builder setEventCallback(TTShareEventCallback eventCallback) {
            data.eventCallback = eventCallback;
            return this;
        }

        public TTShareData build() {
            return data;
        }
    }
}
