package com.bytedance.ttgame.module.mediaupload.api;

/**
 * An uploaded image: whether it passed review.
 */
public class UploadImageResult {
    private final boolean reviewResult;

    public UploadImageResult(boolean reviewResult) {
        this.reviewResult = reviewResult;
    }

    public boolean getReviewResult() {
        return reviewResult;
    }
}
