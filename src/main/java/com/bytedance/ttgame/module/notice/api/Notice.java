package com.bytedance.ttgame.module.notice.api;

import java.util.ArrayList;
import java.util.List;

/**
 * An announcement. Times are in seconds; imageInfoJson and extra are JSON strings set by the
 * operator.
 */
public class Notice {
    public String announcementId;
    public int scene;
    public String language;
    public String title;
    public String targetUrl;
    public String image;
    public String inscribe;
    public String content;
    public boolean stick;
    public long startTime;
    public long expireTime;
    public int frequency;
    public String encoding;
    public String buttonText;
    public int priority;
    public int times;
    public String tab;
    public String imageInfoJson;
    public String tabLabel;
    public boolean badgeSwitch;
    public String extra;
    public List<Image> imageList = new ArrayList<>();
}
