package com.bytedance.notification;

import android.app.Notification;

/**
 * A notification that a build finished, with the id it is to be shown under.
 */
public class BuiltNotification {
    public final int id;
    public final Notification notification;

    public BuiltNotification(int id, Notification notification) {
        this.id = id;
        this.notification = notification;
    }
}
