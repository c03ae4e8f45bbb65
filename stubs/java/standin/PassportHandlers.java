// Stands in for the passport server's endpoints: email accounts with codes and tickets, logins with a sign-in platform's token, sessions (X-Tt-Token) and their beat.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers {"message":"success","data":{...}} or {"message":"error","data":{"error_code":N,
 * "description":"..."}}. Emails and passwords come XOR-mixed (mix_mode 1). A user id is derived
 * from the login's input (the email, or the platform and the stable part of its token); each login
 * opens a session whose token the answer carries and later requests send as X-Tt-Token. Once a
 * test has asked for a captcha ({@link #captcha}), the email endpoints answer CAPTCHA_NEEDED (the
 * stand-in's own code, with a decision config) until a check of that challenge passes at
 * /bdturing/verify.
 */
public final class PassportHandlers {
    public static final int CODE_WRONG = 1202;
    public static final int TICKET_WRONG = 1203;
    public static final int NOT_REGISTERED = 1011;
    public static final int WRONG_PASSWORD = 1009;
    public static final int SESSION_EXPIRED = 4;
    public static final int CAPTCHA_NEEDED = 1107;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> tickets = new HashMap<>();
    private static final Map<String, Long> sessions = new HashMap<>();
    private static final AtomicLong serial = new AtomicLong();
    private static boolean captcha;

    private PassportHandlers() {
    }

    /** The last code sent to the email for the type: what the user reads in the mail. */
    public static synchronized String sentCode(String email, int type) {
        return codes.get(email + "|" + type);
    }

    /** Demands (true) a captcha check before the next email call goes through; false: none. */
    public static synchronized void captcha(boolean demand) {
        captcha = demand;
    }

    /** The verify server's check: true when it answered the passport's challenge, which then lets the calls through. */
    static synchronized boolean passed(String challengeCode) {
        if (!captcha || !String.valueOf(CAPTCHA_NEEDED).equals(challengeCode)) {
            return false;
        }
        captcha = false;
        return true;
    }

    /** An email endpoint: while a captcha is demanded it answers CAPTCHA_NEEDED, else the handler's answer. */
    static SdkServer.Handler captchaFirst(SdkServer.Handler handler) {
        return request -> {
            synchronized (PassportHandlers.class) {
                return captcha ? challenged(request) : handler.handle(request);
            }
        };
    }

    private static SdkServer.Reply challenged(SdkServer.Request request) {
        JsonObject decision = new JsonObject();
        decision.addProperty("challenge", CAPTCHA_NEEDED);
        decision.addProperty("path", request.path);
        JsonObject data = new JsonObject();
        data.addProperty("error_code", CAPTCHA_NEEDED);
        data.addProperty("description", "verification needed");
        data.addProperty("decision_conf", decision.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "error");
        answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }

    static synchronized SdkServer.Reply sendCode(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String email = unmix(form.get("email"));
        String code = String.format("%06d", Math.floorMod((email + form.get("type") + serial.incrementAndGet()).hashCode(), 1000000));
        codes.put(email + "|" + form.get("type"), code);
        JsonObject data = new JsonObject();
        data.addProperty("email", email);
        return ok(data);
    }

    static synchronized SdkServer.Reply registerVerify(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String email = unmix(form.get("email"));
        if (!takeCode(email, form)) {
            return error(CODE_WRONG, "wrong code");
        }
        passwords.put(email, unmix(form.get("password")));
        return login(userId("email:" + email), "email", email);
    }

    static synchronized SdkServer.Reply emailLogin(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String email = unmix(form.get("email"));
        String password = passwords.get(email);
        if (password == null) {
            return error(NOT_REGISTERED, "account not registered");
        }
        if (!password.equals(unmix(form.get("password")))) {
            return error(WRONG_PASSWORD, "wrong password");
        }
        return login(userId("email:" + email), "email", email);
    }

    static synchronized SdkServer.Reply checkCode(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String email = unmix(form.get("email"));
        if (!takeCode(email, form)) {
            return error(CODE_WRONG, "wrong code");
        }
        String ticket = "ticket-" + serial.incrementAndGet();
        tickets.put(ticket, email);
        JsonObject data = new JsonObject();
        data.addProperty("ticket", ticket);
        return ok(data);
    }

    static synchronized SdkServer.Reply ticketResetPassword(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String email = tickets.remove(String.valueOf(form.get("ticket")));
        if (email == null) {
            return error(TICKET_WRONG, "ticket expired");
        }
        passwords.put(email, unmix(form.get("password")));
        return ok(new JsonObject());
    }

    static synchronized SdkServer.Reply logout(SdkServer.Request request) {
        Long user = sessions.remove(String.valueOf(request.headers.get("x-tt-token")));
        return user == null ? error(SESSION_EXPIRED, "session expired") : ok(new JsonObject());
    }

    static synchronized SdkServer.Reply bindVisitor(SdkServer.Request request) {
        Long user = sessions.get(String.valueOf(request.headers.get("x-tt-token")));
        if (user == null || user == 0) {
            return error(SESSION_EXPIRED, "session expired");
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user);
        return ok(data);
    }

    /** A platform's token logs in the user of that platform account (also a carrier's forced bind login). */
    static synchronized SdkServer.Reply authLogin(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String platform = form.containsKey("platform") ? form.get("platform") : "mobile";
        String account = platform + ":" + stable(form.get("access_token"));
        return login(userId(account), platform, account);
    }

    /** Binds the platform account to the session's user. */
    static synchronized SdkServer.Reply authBind(SdkServer.Request request) {
        Long user = sessions.get(String.valueOf(request.headers.get("x-tt-token")));
        if (user == null || user == 0) {
            return error(SESSION_EXPIRED, "session expired");
        }
        Map<String, String> form = request.form();
        return ok(user(user, form.get("platform"), form.get("platform") + ":" + stable(form.get("access_token"))));
    }

    static synchronized SdkServer.Reply oauthProfile(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String account = form.get("platform") + ":" + stable(form.get("access_token"));
        JsonObject data = new JsonObject();
        data.addProperty("platform", form.get("platform"));
        data.addProperty("open_id", Long.toString(userId(account)));
        data.addProperty("screen_name", account);
        return ok(data);
    }

    /** The session token sent, or a new visitor token without one. */
    static synchronized SdkServer.Reply tokenBeat(SdkServer.Request request) {
        String token = request.headers.get("x-tt-token");
        if (token == null || !sessions.containsKey(token)) {
            token = newSession(0L);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("user_id", sessions.get(token));
        return ok(data);
    }

    private static boolean takeCode(String email, Map<String, String> form) {
        String key = email + "|" + form.get("type");
        boolean right = codes.get(key) != null && codes.get(key).equals(form.get("code"));
        if (right) {
            codes.remove(key);
        }
        return right;
    }

    private static SdkServer.Reply login(long userId, String platform, String screenName) {
        JsonObject data = user(userId, platform, screenName);
        data.addProperty("token", newSession(userId));
        return ok(data);
    }

    private static JsonObject user(long userId, String platform, String screenName) {
        JsonObject connect = new JsonObject();
        connect.addProperty("platform", platform);
        connect.addProperty("platform_screen_name", screenName);
        JsonArray connects = new JsonArray();
        connects.add(connect);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", userId);
        data.addProperty("name", screenName);
        data.addProperty("screen_name", screenName);
        data.addProperty("avatar_url", "");
        data.addProperty("has_password", passwords.containsKey(screenName) ? "1" : "0");
        data.addProperty("can_bind_visitor_account", false);
        data.add("connects", connects);
        return data;
    }

    /** The passport user of a session token, or null when there is no such session. */
    static synchronized Long sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** A new session of a passport user that had one here before (a switch to it), or null. */
    static synchronized String switchSession(long userId) {
        return sessions.containsValue(userId) ? newSession(userId) : null;
    }

    private static String newSession(long userId) {
        String token = "tt-" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    private static long userId(String account) {
        return UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & 0xffffffffffL;
    }

    /** A sign-in platform's token without its trailing serial: the same for each sign-in of one account. */
    private static String stable(String token) {
        String t = String.valueOf(token);
        return t.lastIndexOf('.') > 0 ? t.substring(0, t.lastIndexOf('.')) : t;
    }

    /** The passport's mix_mode 1: hex of each UTF-8 byte XOR 5. */
    static String unmix(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int n = 0; n < bytes.length; n++) {
            bytes[n] = (byte) (Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16) ^ 5);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static SdkServer.Reply ok(JsonObject data) {
        JsonObject extra = new JsonObject();
        extra.addProperty("logid", "log-" + serial.incrementAndGet());
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.add("data", data);
        answer.add("extra", extra);
        return SdkServer.Reply.json(answer);
    }

    private static SdkServer.Reply error(int code, String description) {
        JsonObject data = new JsonObject();
        data.addProperty("error_code", code);
        data.addProperty("description", description);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "error");
        answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }
}
