package com.bytedance.ttgame.module.mediaupload.api;

/**
 * The picked (and cropped) image, as a local file.
 */
public class AccessImageResult {
    private final String imagePath;

    public AccessImageResult(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
