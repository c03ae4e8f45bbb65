// Stands in for the game account server's facade endpoints: a user's SDK open id, and the minor limits set for a user.
package standin;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
        Map<String, String> form = form(request.text());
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

    private static SdkServer.Reply ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }

    private static SdkServer.Reply error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return SdkServer.Reply.json(answer);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
