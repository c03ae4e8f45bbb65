// Stands in for the push library's red badge manager: the app in front clears the launcher badge; while it is away, shown pushes count up.
package com.ss.android.newmedia.redbadge;

import android.content.Context;

import com.ss.android.newmedia.redbadge.setting.RedbadgeSetting;

public final class RedBadgeManager {
    private static volatile RedBadgeManager instance;
    private final RedbadgeSetting setting;
    private volatile boolean inFront;

    private RedBadgeManager(Context context) {
        setting = RedbadgeSetting.getInstance(context);
    }

    public static RedBadgeManager inst(Context context) {
        if (instance == null) {
            synchronized (RedBadgeManager.class) {
                if (instance == null) {
                    instance = new RedBadgeManager(context);
                }
            }
        }
        return instance;
    }

    public void onResume() {
        inFront = true;
        setting.setBadgeCount(0);
    }

    public void onPause() {
        inFront = false;
    }

    boolean isInFront() {
        return inFront;
    }
}
