package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

/**
 * Asks the user to rate the game in the store.
 */
public interface IRatingService extends IModuleApi {
    void showRatingView(Activity activity, IRatingViewCallback callback);

    void dismissRatingView();

    /**
     * Told when the game's own rating dialog is to be shown; the dialog then reports its events
     * through CustomDialogManager's callback.
     */
    void setCustomUICallback(ICustomRatingDialog listener);

    void showRatingView(Activity activity, IRatingConfig config);
}
