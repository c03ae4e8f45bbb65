/*
 * Reads the app's label and its package version through the PackageManager. Both version getters
 * share packageInfo, which turns any failed lookup into null, so callers get 0 or "" instead of an
 * exception.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * The app's name and version from its package.
 */
public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // A null label is turned into "", so callers never get null.
        return label == null ? "" : label.toString();
    }

    /** 0 when the package can't be read. */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** "" when the package can't be read. */
    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A package that has no versionName also gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for no extra sections, because the name and version fields come with
            // the base info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
