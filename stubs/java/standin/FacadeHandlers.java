// Stands in for the game account server's facade endpoints: a user's SDK open id, and the minor limits set for a user.
package standin;

import static standin.SdkServer.Reply.error;
import static standin.SdkServer.Reply.ok;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers {"code":0,"message":"success","data":{...}} or {"code":N,"message":"..."}. The SDK open
 * id is the one the login answer gives the user (its id in hex); minor limits are kept per user,
 * country and server ("" for a country-wide one).
 */
public final class FacadeHandlers {
    public static final int NO_TOKEN = -1004;
    public static final int BAD_USER = -1005;

    private static final Map<String, String> limits = new HashMap<>();

    private FacadeHandlers() {
    }

    static SdkServer.Reply sdkOpenId(SdkServer.Request request) {
        if (isEmpty(request.param("access_token"))) {
            return error(NO_TOKEN, "no access token");
        }
        long user;
        try {
            user = Long.parseLong(request.param("user_id"));
        } catch (NumberFormatException e) {
            return error(BAD_USER, "bad user id");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sdk_open_id", Long.toHexString(user));
        return ok(data);
    }

    static synchronized SdkServer.Reply setMinorLimit(SdkServer.Request request) {
        Map<String, String> form = request.form();
        if (isEmpty(form.get("token")) || isEmpty(form.get("user_id"))) {
            return error(NO_TOKEN, "not logged in");
        }
        String content = form.get("content") == null ? "" : form.get("content");
        limits.put(key(form.get("user_id"), form.get("country"), form.get("server_id")), content);
        JsonObject data = new JsonObject();
        data.addProperty("content", content);
        return ok(data);
    }

    static synchronized SdkServer.Reply getMinorLimit(SdkServer.Request request) {
        if (isEmpty(request.param("token")) || isEmpty(request.param("user_id"))) {
            return error(NO_TOKEN, "not logged in");
        }
        String content = limits.get(key(request.param("user_id"), request.param("country"), request.param("server_id")));
        JsonObject data = new JsonObject();
        data.addProperty("content", content == null ? "" : content);
        return ok(data);
    }

    private static String key(String user, String country, String server) {
        return user + "|" + country + "|" + (server == null ? "" : server);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
