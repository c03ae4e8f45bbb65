// Stands in for the push library's custom notification builder: null lets the library build its own.
package com.bytedance.push.interfaze;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

public interface g {
    Notification buildNotification(Context context, int type, com.bytedance.push.g model, Bitmap bitmap);
}
