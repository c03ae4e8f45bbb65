package com.bytedance.ttgame.module.rating.api.configration;

import android.content.Context;

/**
 * How the rating dialog is shown: the SDK's default dialog or the game's own, with or without
 * the server's judgement.
 */
public interface IRatingConfig {
    void goToFeedback(Context context, String content);

    String packageName();

    boolean needShowDefaultDialog();

    boolean serverJudge();

    IRatingUIConfig defaultUIConfig();
}
