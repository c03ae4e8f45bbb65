// Stands in for the push library's red badge life adapter: a push shown while the app is away adds one to the launcher badge, up to max_show_times.
package com.ss.android.newmedia.redbadge;

import android.content.Context;

import com.ss.android.newmedia.redbadge.setting.RedbadgeSetting;

public class f {
    public void onNotificationShown(Context context) {
        RedbadgeSetting setting = RedbadgeSetting.getInstance(context);
        if (setting.isDesktopRedBadgeShow() && !RedBadgeManager.inst(context).isInFront()
                && setting.getBadgeCount() < setting.getMaxShowTimes()) {
            setting.setBadgeCount(setting.getBadgeCount() + 1);
        }
    }
}
