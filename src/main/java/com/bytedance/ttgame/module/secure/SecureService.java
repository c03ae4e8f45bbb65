/*
 * Builds a JSON security report from the stored role fields, the scene and device facts, then
 * posts it to the gsdk host on a scheduler executor. setUserInfo stores the role under the
 * object's lock and then reports scene login. reportNow reads the same fields under that lock, so
 * one report never mixes two roles.
 */
package com.bytedance.ttgame.module.secure;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.module.secure.api.ISecureService;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import timber.log.Timber;

/**
 * Sends the device's state to the gsdk server's security report, for a scene and with the role
 * that plays. Setting the role reports it at once (scene "login").
 */
public class SecureService implements ISecureService {
    private static final String REPORT_PATH = "/gsdk/secure/report";

    private int userType;
    /**
     * These start empty and never become null, since setUserInfo turns a null into an empty
     * string.
     */
    private String roleId = "";
    private String serverId = "";

    @Override
    public void setUserInfo(int userType, String roleId, String serverId) {
        synchronized (this) {
            this.userType = userType;
            this.roleId = roleId == null ? "" : roleId;
            this.serverId = serverId == null ? "" : serverId;
        }
        reportNow("login");
    }

    @Override
    public void reportNow(String scene) {
        final Context context = ModuleManager.INSTANCE.getAppContext();
        // Without an app context, no report is built or sent.
        if (context == null) {
            return;
        }
        final JSONObject report = new JSONObject();
        try {
            synchronized (this) {
                report.put("scene", scene);
                report.put("user_type", userType);
                report.put("role_id", roleId);
                report.put("server_id", serverId);
            }
            report.put("model", Build.MODEL);
            report.put("os_api", Build.VERSION.SDK_INT);
            report.put("debugger", Debug.isDebuggerConnected());
            // The device counts as rooted only when an su binary exists at one of these two paths.
            report.put("rooted", new File("/system/bin/su").exists() || new File("/system/xbin/su").exists());
        } catch (Exception ignored) {
        }
        // The post runs off the caller's thread, and the report is complete before it starts, so a
        // later setUserInfo does not change it.
        SchedulerService.getInstance().getExecutor(2).execute(() -> {
            try {
                String url = SdkConfigFile.host(SdkConfigFile.read(context), "gsdk") + REPORT_PATH;
                ModuleManager.INSTANCE.getService(INetService.class).newTTLogNetworkClient(context).postDataStream(url,
                        report.toString().getBytes(StandardCharsets.UTF_8), Collections.singletonMap("Content-Type", "application/json"), true);
            } catch (Exception e) {
                // A failed post is only logged and is not retried.
                Timber.tag("gsdk_secure").w("security report failed: %s", e.toString());
            }
        });
    }
}
