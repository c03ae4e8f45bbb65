/*
 * Saves and looks up an icon Bitmap keyed by package name.
 */
package com.bytedance.notification.interfaze;

import android.graphics.Bitmap;

public interface IconFileService {
    void saveTargetPkgIcon(String pkg, Bitmap icon);

    Bitmap getTargetPkgIcon(String pkg);

}
