// Stands in for the push library's red badge settings: whether the launcher badge shows, its arguments and its count; kept in SharedPreferences.
package com.ss.android.newmedia.redbadge.setting;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public final class RedbadgeSetting {
    private static volatile RedbadgeSetting instance;
    private final SharedPreferences sp;

    private RedbadgeSetting(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("push_redbadge", Context.MODE_PRIVATE);
    }

    public static RedbadgeSetting getInstance(Context context) {
        if (instance == null) {
            synchronized (RedbadgeSetting.class) {
                if (instance == null) {
                    instance = new RedbadgeSetting(context);
                }
            }
        }
        return instance;
    }

    public void setIsDesktopRedBadgeShow(boolean show) {
        sp.edit().putBoolean("desktop_red_badge_show", show).apply();
    }

    public boolean isDesktopRedBadgeShow() {
        return sp.getBoolean("desktop_red_badge_show", false);
    }

    /** A JSON object; max_show_times caps the count. */
    public void setDesktopRedBadgeArgs(String args) {
        sp.edit().putString("desktop_red_badge_args", args).apply();
    }

    public int getMaxShowTimes() {
        try {
            return new JSONObject(sp.getString("desktop_red_badge_args", "{}")).optInt("max_show_times", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getBadgeCount() {
        return sp.getInt("badge_count", 0);
    }

    public void setBadgeCount(int count) {
        sp.edit().putInt("badge_count", count).apply();
    }
}
