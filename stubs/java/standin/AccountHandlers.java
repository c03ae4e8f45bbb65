// Stands in for the game account server: logins by passport session (X-Tt-Token), by a stored game token, or as a guest of the device.
package standin;

import static standin.SdkServer.Reply.error;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers {"code":0,"message":"success","data":{user_id, token, user_type, sdk_open_id,
 * login_time, connect_infos, ...}} or {"code":N,"message":"..."}. A game user id is derived from
 * the passport user (or, for a guest, from the device id); each login gives a fresh game token
 * that a later login with "token" may use again.
 */
public final class AccountHandlers {
    public static final int TOKEN_EXPIRED = -1001;
    public static final int NOT_LOGGED_IN = -1002;

    private static final Map<String, Long> tokens = new HashMap<>();
    private static final Map<Long, Integer> userTypes = new HashMap<>();
    private static final Map<Long, Long> passportUsers = new HashMap<>();

    private AccountHandlers() {
    }

    static synchronized SdkServer.Reply login(SdkServer.Request request) {
        Map<String, String> form = request.form();
        int userType = parseInt(form.get("user_type"), 0);
        String token = form.get("token");
        if (token != null) {
            Long user = tokens.get(token);
            if (user == null) {
                return error(TOKEN_EXPIRED, "token expired");
            }
            return ok(user, userTypes.get(user));
        }
        // a guest login is the device's guest, whatever passport session the request carries
        String device = request.param("device_id") != null ? request.param("device_id") : form.get("device_id");
        if (userType == 1) {
            return ok(userId("guest:" + device), 1);
        }
        Long passportUser = PassportHandlers.sessionUser(request.headers.get("x-tt-token"));
        if (passportUser != null && passportUser != 0) {
            long user = userId("passport:" + passportUser);
            passportUsers.put(user, passportUser);
            return ok(user, userType == 0 ? userTypeOf(user, 2) : userType);
        }
        if (userType == 0 && device != null) {
            return ok(userId("guest:" + device), 1);
        }
        return error(NOT_LOGGED_IN, "no passport session");
    }

    /** The game user a game token was given to, or null (for the bind management endpoints). */
    static synchronized Long tokenUser(String token) {
        return token == null ? null : tokens.get(token);
    }

    /**
     * Passport: moves the session to another passport user ("user_id") that logged in here before:
     * {"message":"success","data":{"token"}}, else error_code 1 (log in with the platform again).
     */
    static SdkServer.Reply switchPassport(SdkServer.Request request) {
        String user = request.form().get("user_id");
        String token = null;
        try {
            token = user == null ? null : PassportHandlers.switchSession(Long.parseLong(user));
        } catch (NumberFormatException ignored) {
        }
        JsonObject data = new JsonObject();
        if (token != null) {
            data.addProperty("token", token);
        } else {
            data.addProperty("error_code", 1);
            data.addProperty("description", "session expired");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", token != null ? "success" : "error");
        answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }

    static synchronized int userTypeOf(long user, int fallback) {
        Integer known = userTypes.get(user);
        return known == null ? fallback : known;
    }

    /** Ends a game token (logout). */
    static synchronized void expire(String token) {
        tokens.remove(token);
    }

    /** Ends all of the user's game tokens (a released guest). */
    static synchronized void expireUser(long user) {
        tokens.values().removeIf(u -> u == user);
    }

    static synchronized SdkServer.Reply ok(long user, int userType) {
        String token = "g-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        userTypes.put(user, userType);
        JsonArray connects = new JsonArray();
        Long passportUser = passportUsers.get(user);
        if (passportUser != null && userType != 1) {
            JsonObject connect = new JsonObject();
            connect.addProperty("user_type", userType);
            connect.addProperty("puid", passportUser);
            connect.addProperty("nickname", "user" + user);
            connects.add(connect);
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user);
        data.addProperty("token", token);
        data.addProperty("user_type", userType);
        data.addProperty("sdk_open_id", Long.toHexString(user));
        data.addProperty("login_time", System.currentTimeMillis() / 1000);
        data.addProperty("nickname", (userType == 1 ? "guest" : "user") + user);
        data.addProperty("is_bound", userType != 1);
        data.add("connect_infos", connects);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }

    private static long userId(String account) {
        return UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & 0xffffffffffL;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
