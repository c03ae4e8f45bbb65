// Stands in for the game account server's bind management: bind, forced rebind and unbind of a platform account, and the associated mailbox (code, bind).
package standin;

import static standin.SdkServer.Reply.error;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The game user is the one whose game token ("token") the account server gave out; the platform
 * account bound is the passport session's user (X-Tt-Token), whatever the platform (bind_type) it
 * signed in with. A platform account belongs to one game user: binding it to another answers
 * {@link #CONFLICT} with the holder's id, unless "force" is 1, which moves it. Answers
 * {"code":0,"message":"success","data":{user_id, token, user_type, is_bound, email, connect_infos}}
 * or {"code":N,"message":"..."}; the error codes are the stand-in's own.
 */
public final class AccountManageHandlers {
    public static final int NO_PLATFORM_SESSION = -1012;
    public static final int WRONG_CODE = -1013;
    public static final int CONFLICT = -1014;
    public static final int NOT_BOUND = -1015;

    /** game user -> (bind type -> passport user) */
    private static final Map<Long, Map<Integer, Long>> bindings = new HashMap<>();
    /** passport user -> game user */
    private static final Map<Long, Long> holders = new HashMap<>();
    private static final Map<Long, String> emails = new HashMap<>();
    /** game user -> {email, code} waiting for the bind */
    private static final Map<Long, String[]> codes = new HashMap<>();
    private static final Random random = new Random();

    private AccountManageHandlers() {
    }

    /** Binds the session's platform account (force=1: even when another user holds it). */
    static synchronized SdkServer.Reply bind(SdkServer.Request request) {
        Map<String, String> form = request.form();
        Long user = AccountHandlers.tokenUser(form.get("token"));
        if (user == null) {
            return error(AccountHandlers.TOKEN_EXPIRED, "token expired");
        }
        Long passportUser = PassportHandlers.sessionUser(request.headers.get("x-tt-token"));
        if (passportUser == null || passportUser == 0) {
            return error(NO_PLATFORM_SESSION, "no platform account signed in");
        }
        int type = parseInt(form.get("bind_type"));
        Long holder = holders.get(passportUser);
        if (holder != null && !holder.equals(user)) {
            if (!"1".equals(form.get("force"))) {
                JsonObject data = new JsonObject();
                data.addProperty("conflict_user_id", holder);
                JsonObject answer = answer(CONFLICT, "the account is bound to another user");
                answer.add("data", data);
                return SdkServer.Reply.json(answer);
            }
            bindings.get(holder).values().remove(passportUser);
        }
        holders.put(passportUser, user);
        bindings.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(type, passportUser);
        return user(user, form);
    }

    /** Unbinds the user's account of "unbind_type". */
    static synchronized SdkServer.Reply unbind(SdkServer.Request request) {
        Map<String, String> form = request.form();
        Long user = AccountHandlers.tokenUser(form.get("token"));
        if (user == null) {
            return error(AccountHandlers.TOKEN_EXPIRED, "token expired");
        }
        Map<Integer, Long> bound = bindings.get(user);
        Long passportUser = bound == null ? null : bound.remove(parseInt(form.get("unbind_type")));
        if (passportUser == null) {
            return error(NOT_BOUND, "no account of this type is bound");
        }
        holders.remove(passportUser);
        return user(user, form);
    }

    /** Sends a code to "email" for the user of "token"; {@link #sentCode} is what the mail says. */
    static synchronized SdkServer.Reply sendEmailCode(SdkServer.Request request) {
        Map<String, String> form = request.form();
        Long user = AccountHandlers.tokenUser(form.get("token"));
        if (user == null) {
            return error(AccountHandlers.TOKEN_EXPIRED, "token expired");
        }
        codes.put(user, new String[]{form.get("email"), String.format("%06d", random.nextInt(1000000))});
        return SdkServer.Reply.json(answer(0, "success"));
    }

    /** Binds the email that the code was sent to. */
    static synchronized SdkServer.Reply bindEmail(SdkServer.Request request) {
        Map<String, String> form = request.form();
        Long user = AccountHandlers.tokenUser(form.get("token"));
        if (user == null) {
            return error(AccountHandlers.TOKEN_EXPIRED, "token expired");
        }
        String[] sent = codes.get(user);
        if (sent == null || !sent[1].equals(form.get("code"))) {
            return error(WRONG_CODE, "wrong verification code");
        }
        codes.remove(user);
        emails.put(user, sent[0]);
        return user(user, form);
    }

    /** The code last sent to this email, as the user would read it in the mail; null if none. */
    public static synchronized String sentCode(String email) {
        for (String[] sent : codes.values()) {
            if (sent[0].equals(email)) {
                return sent[1];
            }
        }
        return null;
    }

    private static SdkServer.Reply user(long user, Map<String, String> form) {
        JsonArray connects = new JsonArray();
        Map<Integer, Long> bound = bindings.getOrDefault(user, new HashMap<>());
        for (Map.Entry<Integer, Long> e : bound.entrySet()) {
            JsonObject connect = new JsonObject();
            connect.addProperty("user_type", e.getKey());
            connect.addProperty("puid", e.getValue());
            connect.addProperty("nickname", "user" + e.getValue());
            connects.add(connect);
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user);
        data.addProperty("token", form.get("token"));
        data.addProperty("user_type", parseInt(form.get("user_type")));
        data.addProperty("sdk_open_id", Long.toHexString(user));
        data.addProperty("login_time", System.currentTimeMillis() / 1000);
        data.addProperty("nickname", "user" + user);
        data.addProperty("is_bound", !bound.isEmpty() || emails.containsKey(user));
        data.addProperty("email", emails.get(user));
        data.add("connect_infos", connects);
        JsonObject answer = answer(0, "success");
        answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }

    private static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
