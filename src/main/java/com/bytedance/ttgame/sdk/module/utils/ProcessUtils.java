package com.bytedance.ttgame.sdk.module.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

/**
 * The current process: its name, and whether it is the app's main process.
 */
public final class ProcessUtils {
    private static String processName;
    private static String mainProcessName;

    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        String name = Application.getProcessName();
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getPackageName();
        }
        processName = name == null ? "" : name;
        return processName;
    }

    /** The main process is the one named after the package, unless the game names another. */
    public static boolean isInMainProcess(Context context) {
        String main = TextUtils.isEmpty(mainProcessName) ? context.getPackageName() : mainProcessName;
        return main.equals(getProcessName(context));
    }

    /** For games whose main process is not named after the package. */
    public static void changeMainRunningProcessName(String name) {
        mainProcessName = name;
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}
