/*
 * Declares the notice module's service: fetchNotices takes the request parameters and answers
 * through FetchNoticesCallback, with the notices on success or a GSDKError on failure.
 */
package com.bytedance.ttgame.module.notice.api;

import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

/**
 * Announcements for the game.
 */
public interface INoticeService extends IModuleApi {
    /**
     * params: "game_language", "game_region", "scene", "server_id".
     */
    void fetchNotices(Context context, Map<String, String> params, FetchNoticesCallback callback);

    interface FetchNoticesCallback {
        void onSuccess(ResponseData data);

        void onFail(GSDKError error);
    }
}
