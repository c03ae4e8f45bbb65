/*
 * Sends each login event with an empty JSON parameter object through IMainInternalService.sendLog,
 * looking the service up on every send.
 */
package com.bytedance.ttgame.channel.event;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONObject;

/** The login flow's events, sent through the SDK's event log. */
public class AppLogEventUtils {

    public static void sendLoginCall() {
        send("gsdk_login_call");
    }

    public static void sendBsdkLoginCall() {
        send("gsdk_bsdk_login_call");
    }

    private static void send(String event) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(event, new JSONObject());
    }
}
