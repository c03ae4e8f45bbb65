package gsdk.impl.account.toutiao;

import org.json.JSONObject;

/**
 * The extra of an authorization's monitor event: which step (1 authorize, 2 bind the guest) and
 * the login screen's scene.
 */
public final class AuthExtraBuilder {
    private AuthExtraBuilder() {
    }

    public static JSONObject build(int step, String loginScene) {
        JSONObject extra = EventMonitorHelper.put(new JSONObject(), "step", step);
        return EventMonitorHelper.put(extra, "login_scene", loginScene);
    }
}
