package com.bytedance.ttgame.module.rating.api;

/**
 * Events of the SDK's own rating view: the user chose to rate, or the view went away.
 */
public interface IRatingViewCallback {
    void onPraise();

    void onDismiss();
}
