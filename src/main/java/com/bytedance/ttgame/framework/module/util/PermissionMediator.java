package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Tells the user why a feature can't go on when a runtime permission was refused: the first
 * refusal, a repeated one, and a refusal with "don't ask again" each have their own tip.
 */
public final class PermissionMediator {
    private static final String SP_NAME = "gsdk_permission_refused";

    private PermissionMediator() {
    }

    /**
     * @param module         the module that asked, so each keeps its own refusal count
     * @param tipOnce        shown at the first refusal of a permission
     * @param tipRefused     shown at later refusals
     * @param tipPermanent   shown when the system will no longer ask
     */
    public static void dispatchPermissionResultNew(String module, Activity activity, int requestCode, String[] permissions,
                                                   int[] grantResults, String tipOnce, String tipRefused, String tipPermanent) {
        String denied = firstDenied(permissions, grantResults);
        if (denied == null || activity == null) {
            return;
        }
        String tip;
        if (!activity.shouldShowRequestPermissionRationale(denied)) {
            tip = tipPermanent;
        } else {
            String key = module + ":" + denied;
            boolean refusedBefore = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
            activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
            tip = refusedBefore ? tipRefused : tipOnce;
        }
        show(activity, tip);
    }

    /**
     * @param tipRefused   shown when a permission was refused
     * @param tipPermanent shown when the system will no longer ask
     */
    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                                String tipRefused, String tipPermanent) {
        String denied = firstDenied(permissions, grantResults);
        if (denied == null || activity == null) {
            return;
        }
        show(activity, activity.shouldShowRequestPermissionRationale(denied) ? tipRefused : tipPermanent);
    }

    private static String firstDenied(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return null;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return permissions[i];
            }
        }
        return null;
    }

    private static void show(Activity activity, String tip) {
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
        }
    }
}
