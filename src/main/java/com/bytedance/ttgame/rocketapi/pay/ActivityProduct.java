/*
 * Read-only holder: every field is private with a getter and no setter, so code in this class
 * never assigns them and they stay null or 0 here.
 */
package com.bytedance.ttgame.rocketapi.pay;

/**
 * An activity (bonus, gift) attached to a product; times are in seconds.
 */
public class ActivityProduct {
    /**
     * An int rather than a boolean; this class sets no range for it.
     */
    private int active;
    private String activityId;
    private int activityType;
    private long startTime;
    private long endTime;
    private int coinNumber;
    private String gift;
    private String itemId;
    private int itemNumber;
    private String desc;
    private String version;

    public int getActive() {
        return active;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public String getGift() {
        return gift;
    }

    public String getItemId() {
        return itemId;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public String getDesc() {
        return desc;
    }

    public String getVersion() {
        return version;
    }
}
