/*
 * A listener told when the game's own rating dialog should be shown.
 */
package com.bytedance.ttgame.module.rating.api.callback;

public interface ICustomRatingDialog {
    void onCustomRatingShow();
}
