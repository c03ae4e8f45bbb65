// Stands in for the game account server's account codes, succession codes, guest release and logout, and for the captcha's verify server.
package standin;

import static standin.SdkServer.Reply.error;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers {"code":0,"message":"success","data":{...}} or {"code":N,"message":"..."}. The user is
 * the one the game token ("token") was given to by {@link AccountHandlers}. An account code (and a
 * succession code) is the user's own, with the password its owner set; logging in with it is a
 * login of that user. While a test has asked for a captcha ({@link #challenge}), the code
 * endpoints answer that code to every device that hasn't passed the check at /bdturing/verify.
 * The error codes NO_CODE and WRONG_PASSWORD are the stand-in's own.
 */
public final class AccountCodeHandlers {
    public static final int NO_CODE = -5101;
    public static final int WRONG_PASSWORD = -5102;
    public static final int PARAM_ERROR = -1004;
    /** The captcha's answer to a check for another challenge than the one asked (a failed check). */
    public static final int CHECK_FAILED = 3;

    /** The user type of a login with an account code. */
    static final int ACCOUNT_CODE_USER = 100;

    /** Code kind ("account", "succession") to user to [code, password]. */
    private static final Map<String, Map<Long, String[]>> codes = new HashMap<>();
    private static final Set<String> verified = new HashSet<>();
    private static Integer challenge;

    private AccountCodeHandlers() {
    }

    /** From now on the code endpoints answer this captcha code (-30001, -30002) to devices that haven't passed the check; null: none. */
    public static synchronized void challenge(Integer serverCode) {
        challenge = serverCode;
        verified.clear();
    }

    static SdkServer.Reply createAccountCode(SdkServer.Request request) {
        return create(request, "account");
    }

    static SdkServer.Reply queryAccountCode(SdkServer.Request request) {
        return query(request, "account");
    }

    static SdkServer.Reply modifyAccountCode(SdkServer.Request request) {
        return modify(request, "account");
    }

    static SdkServer.Reply loginAccountCode(SdkServer.Request request) {
        return login(request, "account");
    }

    static SdkServer.Reply createSuccessionCode(SdkServer.Request request) {
        return create(request, "succession");
    }

    static SdkServer.Reply querySuccessionCode(SdkServer.Request request) {
        return query(request, "succession");
    }

    static SdkServer.Reply changeSuccessionCode(SdkServer.Request request) {
        return modify(request, "succession");
    }

    static SdkServer.Reply loginSuccessionCode(SdkServer.Request request) {
        return login(request, "succession");
    }

    /** A code for the token's user (its own code, made on the first call) with the password given. */
    private static synchronized SdkServer.Reply create(SdkServer.Request request, String kind) {
        Map<String, String> form = request.form();
        SdkServer.Reply refused = challenged(request, form);
        if (refused != null) return refused;
        Long user = AccountHandlers.tokenUser(form.get("token"));
        if (user == null) return error(AccountHandlers.TOKEN_EXPIRED, "token expired");
        String password = form.get("password");
        if (password == null || password.isEmpty()) return error(PARAM_ERROR, "password missing");
        String code = (kind.equals("account") ? "AC" : "SC") + Long.toString(user, 36).toUpperCase();
        codes.computeIfAbsent(kind, k -> new HashMap<>()).put(user, new String[]{code, password});
        return ok(kind, code, password);
    }

    private static synchronized SdkServer.Reply query(SdkServer.Request request, String kind) {
        Map<String, String> form = request.form();
        Long user = AccountHandlers.tokenUser(form.get("token"));
        if (user == null) return error(AccountHandlers.TOKEN_EXPIRED, "token expired");
        String[] code = codes.computeIfAbsent(kind, k -> new HashMap<>()).get(user);
        return code == null ? error(NO_CODE, "no " + kind + " code") : ok(kind, code[0], code[1]);
    }

    /** A new password for the user's code: the old one must match where it is sent. */
    private static synchronized SdkServer.Reply modify(SdkServer.Request request, String kind) {
        Map<String, String> form = request.form();
        SdkServer.Reply refused = challenged(request, form);
        if (refused != null) return refused;
        Long user = AccountHandlers.tokenUser(form.get("token"));
        if (user == null) return error(AccountHandlers.TOKEN_EXPIRED, "token expired");
        String[] code = codes.computeIfAbsent(kind, k -> new HashMap<>()).get(user);
        if (code == null) return error(NO_CODE, "no " + kind + " code");
        String old = form.get("old_password");
        if (old != null && !old.equals(code[1])) return error(WRONG_PASSWORD, "wrong password");
        String password = form.containsKey("new_password") ? form.get("new_password") : form.get("password");
        if (password == null || password.isEmpty()) return error(PARAM_ERROR, "password missing");
        code[1] = password;
        return ok(kind, code[0], password);
    }

    /** A login of the code's user, as the account login answers it. */
    private static synchronized SdkServer.Reply login(SdkServer.Request request, String kind) {
        Map<String, String> form = request.form();
        SdkServer.Reply refused = challenged(request, form);
        if (refused != null) return refused;
        String given = form.get(kind + "_code");
        for (Map.Entry<Long, String[]> e : codes.computeIfAbsent(kind, k -> new HashMap<>()).entrySet()) {
            if (e.getValue()[0].equals(given)) {
                if (!e.getValue()[1].equals(form.get("password"))) return error(WRONG_PASSWORD, "wrong password");
                return AccountHandlers.ok(e.getKey(), kind.equals("account") ? ACCOUNT_CODE_USER : AccountHandlers.userTypeOf(e.getKey(), 1));
            }
        }
        return error(NO_CODE, "no such " + kind + " code");
    }

    /** Releases the guest: a guest's tokens end (is_visitor); another account keeps its login (its user info). */
    static synchronized SdkServer.Reply releaseGuest(SdkServer.Request request) {
        Map<String, String> form = request.form();
        Long user = AccountHandlers.tokenUser(form.get("token"));
        if (user == null) return error(AccountHandlers.TOKEN_EXPIRED, "token expired");
        JsonObject data = new JsonObject();
        boolean guest = AccountHandlers.userTypeOf(user, 1) == 1;
        data.addProperty("is_visitor", guest);
        if (guest) {
            AccountHandlers.expireUser(user);
        } else {
            SdkServer.Reply login = AccountHandlers.ok(user, AccountHandlers.userTypeOf(user, 1));
            data.add("user_info", JsonParser.parseString(new String(login.body, StandardCharsets.UTF_8)).getAsJsonObject().get("data"));
        }
        return reply(0, "success", data);
    }

    /** Logs the token out: it logs in no more. */
    static synchronized SdkServer.Reply logout(SdkServer.Request request) {
        Map<String, String> form = request.form();
        if (AccountHandlers.tokenUser(form.get("token")) == null) return error(AccountHandlers.TOKEN_EXPIRED, "token expired");
        AccountHandlers.expire(form.get("token"));
        return reply(0, "success", null);
    }

    /** The captcha check: passes the device when it answers the challenge asked (-30002: 1104, -30001: 1105, or the passport's). */
    static synchronized SdkServer.Reply verify(SdkServer.Request request) {
        Map<String, String> form = request.form();
        if (PassportHandlers.passed(form.get("challenge_code"))) {
            return reply(0, "success", null);
        }
        Integer asked = challenge;
        String expected = asked == null ? null : asked == -30002 ? "1104" : asked == -30001 ? "1105" : null;
        if (expected != null && !expected.equals(form.get("challenge_code"))) {
            return error(CHECK_FAILED, "check failed");
        }
        verified.add(device(request, form));
        return reply(0, "success", null);
    }

    private static SdkServer.Reply challenged(SdkServer.Request request, Map<String, String> form) {
        if (challenge == null || verified.contains(device(request, form))) return null;
        return error(challenge, "verification needed");
    }

    private static String device(SdkServer.Request request, Map<String, String> form) {
        String device = request.param("device_id") != null ? request.param("device_id") : form.get("device_id");
        return device == null ? "" : device;
    }

    private static SdkServer.Reply ok(String kind, String code, String password) {
        JsonObject data = new JsonObject();
        data.addProperty(kind + "_code", code);
        data.addProperty("password", password);
        return reply(0, "success", data);
    }

    private static SdkServer.Reply reply(int code, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return SdkServer.Reply.json(answer);
    }
}
