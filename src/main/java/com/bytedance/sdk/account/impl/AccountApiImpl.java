/*
 * Each public call builds its params, adds the caller's extra map, and hands both with a
 * ResultMaker to send, which posts the form on a pooled background thread. The parsed reply
 * becomes an Answer, the maker turns it into the call's typed result, and send copies the error
 * fields onto it before posting the callback to the main thread. Login makers call loggedIn, which
 * stores the token that post then attaches to every later request and persists the session's login
 * flag; logout clears both. A single instance is shared through createBDAccountApi and instance().
 */
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.bytedance.common.utility.k;
import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.PassportSession;
import com.bytedance.sdk.account.api.call.ApiCallTask;
import com.bytedance.sdk.account.api.call.BaseApiResult;
import com.bytedance.sdk.account.api.call.LogoutCall;
import com.bytedance.sdk.account.api.call.MobileCall;
import com.bytedance.sdk.account.api.call.a_2;
import com.bytedance.sdk.account.api.call.h;
import com.bytedance.sdk.account.api.callback.ak;
import com.bytedance.sdk.account.api.callback.o;
import com.bytedance.sdk.account.api.callback.vcd.VcdBaseResultCallback;
import com.bytedance.sdk.account.api.response.am;
import com.bytedance.sdk.account.api.response.d;
import com.bytedance.sdk.account.api.response.l;
import com.bytedance.sdk.account.mobile.query.ForceBindLoginQuery;
import com.bytedance.sdk.account.mobile.query.MobileQueryResult;
import com.bytedance.sdk.account.mobile.thread.call.ForceBindCallback;
import com.bytedance.sdk.account.mobile.thread.call.f;
import com.bytedance.sdk.account.mobile.thread.call.i;
import com.ss.android.account.AccountSdkInit;
import com.ss.android.account.c;
import com.ss.android.token.TokenManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The passport's calls against the passport server (AccountSdkInit's host), through the app's
 * network client with the common parameters and the session token. An answer is
 * {"message":"success"|"error","data":{...}}; an error's data holds error_code and description.
 * A request that gets no answer fails with -12; one that demands a captcha (1107) goes through
 * the captcha hook given to AccountSdkInit.
 */
public class AccountApiImpl implements AccountApi {
    /**
     * Also used when a failure answer lacks error_code, so -12 does not always mean the request
     * never reached the server.
     */
    private static final int NETWORK_ERROR = -12;
    /** The server's answer that a captcha check must pass first (its data's decision_conf says which). */
    private static final int CAPTCHA_NEEDED = 1107;
    /**
     * The API_ values fill each result's api field, so a handler can tell which call produced it.
     */
    private static final int API_EMAIL_LOGIN = 1;
    private static final int API_EMAIL_SEND_CODE = 2;
    private static final int API_EMAIL_REGISTER = 3;
    private static final int API_EMAIL_CHECK_CODE = 4;
    private static final int API_EMAIL_RESET_PASSWORD = 5;
    private static final int API_LOGOUT = 6;
    private static final int API_BIND_VISITOR = 7;
    private static final int API_SSO_LOGIN = 8;
    private static final int API_SSO_BIND = 9;
    private static final int API_FORCE_BIND_LOGIN = 10;

    /**
     * Guarded by the class lock through the two static synchronized factories.
     */
    private static AccountApiImpl instance;

    private final Context context;
    /**
     * The normal result delivery and the captcha dialog both go through this handler.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts a thread per concurrent call and reuses idle ones; daemon threads do
     * not keep the JVM alive at exit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "passport");
        t.setDaemon(true);
        return t;
    });

    private AccountApiImpl(Context context) {
        this.context = context;
    }

    /** The passport API of the app (the context is the one of its first creation). */
    public static synchronized AccountApiImpl createBDAccountApi(Context context) {
        if (instance == null) {
            // The application context is kept when there is one, so the singleton does not pin an
            // activity; later calls with another context get the first instance unchanged.
            instance = new AccountApiImpl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The passport API, created with the context given to AccountSdkInit if none was yet. */
    public static synchronized AccountApiImpl instance() {
        // Both factories lock the class, so this nested call re-enters the same monitor;
        // AccountSdkInit.context() must be non-null when no instance exists yet, since
        // createBDAccountApi dereferences it.
        return instance != null ? instance : createBDAccountApi(AccountSdkInit.context());
    }

    /** A server answer: whether it succeeded, its data, and on failure its error. */
    static final class Answer {
        boolean success;
        /**
         * Starts as an empty object so makers can call opt methods on data even when the answer
         * had none or the request failed.
         */
        JSONObject data = new JSONObject();
        /**
         * On success error stays 0 and errorMsg null; send copies these defaults onto a successful
         * result.
         */
        int error;
        String errorMsg;
        String logId;
    }

    /**
     * Runs on the pool thread before delivery, so side effects such as storing the token happen
     * before the callback sees the result.
     */
    interface ResultMaker<T extends BaseApiResult> {
        T make(Answer answer);
    }

    static <T extends BaseApiResult> void send(String path, Map<String, String> params, Map<String, String> extra,
                                                ApiCallTask<T> callback, ResultMaker<T> maker) {
        final List<Pair<String, String>> form = new ArrayList<>();
        // params go first, then extra; a null map is skipped, and a key present in both is sent
        // twice as two separate pairs.
        for (Map<String, String> m : new Map[]{params, extra}) {
            if (m != null) {
                for (Map.Entry<String, String> e : m.entrySet()) {
                    form.add(new Pair<>(e.getKey(), e.getValue()));
                }
            }
        }
        // The callback must also be an ApiRequestBase, since the private send casts it; mayVerify
        // starts true so a first 1107 answer can prompt one captcha.
        send(path, form, callback, maker, true);
    }

    /**
     * Sends the form; an answer that demands a captcha (once per call) asks the captcha hook, and
     * the request is sent again once its check passes, else the call fails with the server's error.
     */
    private static <T extends BaseApiResult> void send(String path, List<Pair<String, String>> form,
                                                       ApiCallTask<T> callback, ResultMaker<T> maker, boolean mayVerify) {
        ((ApiRequestBase) callback).setPending(executor.submit(() -> {
            Answer answer = new Answer();
            try {
                // Any exception here, from the network call or from a body that is not a JSON
                // object, lands in the catch below as error -12.
                JSONObject body = new JSONObject(post(path, form));
                // Only a message equal to "success" counts; a missing or different message is a
                // failure.
                answer.success = "success".equals(body.optString("message"));
                answer.data = body.optJSONObject("data") != null ? body.optJSONObject("data") : new JSONObject();
                // logid is read from the top-level extra object, not from data, and is null when
                // either is absent.
                answer.logId = body.optJSONObject("extra") != null ? body.optJSONObject("extra").optString("logid", null) : null;
                if (!answer.success) {
                    // Example: {"message":"error","data":{"description":"bad code"}} gives error
                    // -12 with errorMsg "bad code".
                    answer.error = answer.data.optInt("error_code", NETWORK_ERROR);
                    answer.errorMsg = answer.data.optString("description");
                }
            } catch (Exception e) {
                answer.success = false;
                answer.error = NETWORK_ERROR;
                // The message is empty rather than the exception's text, and logId stays null.
                answer.errorMsg = "";
            }
            // The maker runs for failures too; loggedIn and logout check success before touching
            // the token or session.
            final T result = maker.make(answer);
            // These overwrite any error fields the maker set; the detail pair simply mirrors the
            // top-level pair.
            result.error = answer.error;
            result.errorMsg = answer.errorMsg;
            result.mDetailErrorCode = answer.error;
            result.mDetailErrorMsg = answer.errorMsg;
            result.logId = answer.logId;
            com.ss.android.account.dbtring.a_2 verifier = AccountSdkInit.bdTuring();
            // All three must hold (first attempt, error exactly 1107, a hook registered with
            // AccountSdkInit); otherwise a 1107 answer is delivered like any other error.
            if (mayVerify && answer.error == CAPTCHA_NEEDED && verifier != null) {
                main.post(() -> verifier.showVerifyDialog(answer.error, answer.data.optString("decision_conf"),
                        new com.ss.android.account.dbtring.b.a_2() {
                            @Override
                            public void onSuccess() {
                                // The same form is resent with mayVerify false, so a second 1107
                                // goes straight to the callback and the captcha cannot loop.
                                send(path, form, callback, maker, false);
                            }

                            @Override
                            public void onFail() {
                                // Delivers the first 1107 result the maker already built, on
                                // whatever thread the hook calls onFail from, not through the main
                                // handler.
                                callback.dispatchOnResponse(result);
                            }
                        }));
                // Skips normal delivery; the callback is answered only when the hook reports
                // success or failure.
                return;
            }
            main.post(() -> callback.dispatchOnResponse(result));
        }));
    }

    /** Posts the form to the passport server's path with the session token and the common params; the answer's body. */
    public static String post(String path, List<Pair<String, String>> form) throws Exception {
        Map<String, String> headers = new HashMap<>();
        String token = TokenManager.getToken();
        // An empty token, as logout leaves it, sends no header at all.
        if (token != null && !token.isEmpty()) {
            headers.put("X-Tt-Token", token);
        }
        k.a_2 reason = new k.a_2();
        reason.addCommonParams = true;
        // The path is appended to the host as is, with no separator added.
        return k.getDefault().post(AccountSdkInit.host() + path, form, headers, reason);
    }

    private static <Q extends MobileQueryResult> Q query(Q query, Answer answer) {
        // Copies only the error pair, so the query result carries the same code and message that
        // send later puts on the outer result.
        query.mError = answer.error;
        query.mErrorMsg = answer.errorMsg;
        return query;
    }

    /** A login's answer: the user, the session token for later requests, the passport's login state. */
    private c loggedIn(Answer answer) {
        // A failed answer leaves the stored token and login flag untouched and gives a null user.
        if (!answer.success) {
            return null;
        }
        // The token comes from data.token, or "" when absent, which post then treats as no token.
        TokenManager.setToken(answer.data.optString("token"));
        PassportSession session = PassportSessionProvider.instance(context);
        session.setLogin(true);
        // Persisted before the callback is posted, so a handler reading the session already sees
        // the login.
        session.saveData();
        return new c(answer.data);
    }

    /**
     * Every field passed through here is sent with mix_mode 1 alongside it.
     */
    private static String mix(String value) {
        return com.bytedance.common.utility.o.encryptWithXor(value);
    }

    static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read as key, value pairs; a pair with a null value is dropped and a lone
        // trailing key is ignored, and a repeated key keeps its last value. Example:
        // params("a","1","b",null,"c") gives {a=1}.
        for (int n = 0; n + 1 < pairs.length; n += 2) {
            if (pairs[n + 1] != null) {
                map.put(pairs[n], pairs[n + 1]);
            }
        }
        return map;
    }

    @Override
    public void loginWithEmail(String email, String password, String captcha, f callback) {
        // A null captcha is dropped from the form by params.
        send("/passport/user/email/login/", params("email", mix(email), "password", mix(password),
                "captcha", captcha, "mix_mode", "1"), null, callback, a -> {
            com.bytedance.sdk.account.mobile.query.f q = query(new com.bytedance.sdk.account.mobile.query.f(), a);
            // userInfo is null when the login failed.
            q.userInfo = loggedIn(a);
            return new MobileCall<>(a.success, API_EMAIL_LOGIN, q);
        });
    }

    @Override
    public void emailSendCode(String email, String captcha, String password, int type, int emailLogicType, String nextUrl,
                              Map<String, String> extra, i callback) {
        // type, email_logic_type and mix_mode always go out, since the ints become text before
        // params sees them; next is dropped when nextUrl is null.
        send("/passport/email/send_code/", params("email", mix(email), "captcha", captcha,
                "password", mix(password), "type", String.valueOf(type),
                "email_logic_type", String.valueOf(emailLogicType), "next", nextUrl, "mix_mode", "1"), extra, callback,
                a -> new MobileCall<>(a.success, API_EMAIL_SEND_CODE, query(new com.bytedance.sdk.account.mobile.query.i(), a)));
    }

    @Override
    public void emailRegisterVerify(String email, String code, int type, Map<String, String> extra, String nextUrl,
                                    com.bytedance.sdk.account.mobile.thread.call.h callback) {
        send("/passport/email/register_verify/", params("email", mix(email), "code", code,
                "type", String.valueOf(type), "next", nextUrl, "mix_mode", "1"), extra, callback, a -> {
            // Called only for its side effects: a successful registration stores the token and
            // marks the session logged in, though the result carries no user.
            loggedIn(a);
            return new MobileCall<>(a.success, API_EMAIL_REGISTER, query(new com.bytedance.sdk.account.mobile.query.h(), a));
        });
    }

    @Override
    public void emailCheckCode(String email, String code, int type, String nextUrl, Map<String, String> extra, o callback) {
        send("/passport/email/check_code/", params("email", mix(email), "code", code,
                "type", String.valueOf(type), "next", nextUrl, "mix_mode", "1"), extra, callback, a -> {
            l result = new l(a.success, API_EMAIL_CHECK_CODE);
            // null, not "", when the answer has no ticket.
            result.ticket = a.data.optString("ticket", null);
            return result;
        });
    }

    @Override
    public void emailTicketResetPassword(String password, String ticket, String captcha, Map<String, String> extra, ak callback) {
        // The result carries only success and the error fields send fills in.
        send("/passport/email/ticket_reset_password/", params("password", mix(password), "ticket", ticket,
                "captcha", captcha, "mix_mode", "1"), extra, callback, a -> new am(a.success, API_EMAIL_RESET_PASSWORD));
    }

    @Override
    public void logout(String logoutScene, Map<String, String> extra, a_2 callback) {
        send("/passport/user/logout/", params("logout_from", logoutScene), extra, callback, a -> {
            LogoutCall result = new LogoutCall(a.success, API_LOGOUT);
            result.mLogoutScene = logoutScene;
            // A failed logout keeps the token and login flag, so the user stays logged in locally.
            if (a.success) {
                // The token held before logout goes to setSessionKey first, then is cleared, so
                // the result still carries it after TokenManager no longer does.
                result.setSessionKey(TokenManager.getToken());
                TokenManager.setToken("");
                PassportSession session = PassportSessionProvider.instance(context);
                session.setLogin(false);
                session.saveData();
            }
            return result;
        });
    }

    @Override
    public void bindVisitorAccount(VcdBaseResultCallback callback) {
        // No form fields of its own: the request holds only the session token header and the
        // common parameters.
        send("/passport/visitor/bind/", null, null, callback, a -> new d(a.success, API_BIND_VISITOR));
    }

    private void sso(String path, int api, String platform, String platformAppId, String accessToken, String secret,
                     long expiresIn, Map<String, String> extra, ApiCallback<h> callback) {
        // A null secret or platformAppId, as the shorter overloads pass, is dropped from the form;
        // expires_in is always sent, even when 0.
        send(path, params("platform", platform, "platform_app_id", platformAppId, "access_token", accessToken,
                "access_token_secret", secret, "expires_in", String.valueOf(expiresIn)), extra, callback, a -> {
            h result = new h(a.success, api);
            // Bind and login share this maker, so a successful bind also replaces the stored token
            // and marks the session logged in.
            result.userInfo = loggedIn(a);
            // The whole data object, empty when the answer had none.
            result.result = a.data;
            // Both tips are null when absent.
            result.errorTip = a.data.optString("error_tip", null);
            result.confirmTip = a.data.optString("confirm_tip", null);
            return result;
        });
    }

    @Override
    public void ssoWithAccessTokenLogin(String platform, String platformAppId, String accessToken, String secret, long expiresIn,
                                        Map<String, String> extra, ApiCallback<h> callback) {
        sso("/passport/auth/login/", API_SSO_LOGIN, platform, platformAppId, accessToken, secret, expiresIn, extra, callback);
    }

    @Override
    public void ssoWithAccessTokenLogin(String platform, String platformAppId, String accessToken, long expiresIn,
                                        Map<String, String> extra, ApiCallback<h> callback) {
        sso("/passport/auth/login/", API_SSO_LOGIN, platform, platformAppId, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void ssoWithAccessTokenLogin(Context context, String platform, String accessToken, long expiresIn,
                                        Map<String, String> extra, ApiCallback<h> callback) {
        // With platformAppId null, platform_app_id is left out of the form.
        sso("/passport/auth/login/", API_SSO_LOGIN, platform, null, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void ssoWithAccessTokenBind(String platform, String platformAppId, String accessToken, String secret, long expiresIn,
                                       Map<String, String> extra, ApiCallback<h> callback) {
        sso("/passport/auth/bind/", API_SSO_BIND, platform, platformAppId, accessToken, secret, expiresIn, extra, callback);
    }

    @Override
    public void ssoWithAccessTokenBind(String platform, String platformAppId, String accessToken, long expiresIn,
                                       Map<String, String> extra, ApiCallback<h> callback) {
        sso("/passport/auth/bind/", API_SSO_BIND, platform, platformAppId, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void ssoWithAccessTokenBind(Context context, String platform, String accessToken, long expiresIn,
                                       Map<String, String> extra, ApiCallback<h> callback) {
        sso("/passport/auth/bind/", API_SSO_BIND, platform, null, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void oneForceBindLogin(String accessToken, String netType, String source, int loginType, String carrierAppId,
                                  Map<String, String> extra, ForceBindCallback callback) {
        send("/passport/mobile/one_force_bind_login/", params("access_token", accessToken, "net_type", netType, "source", source,
                "login_type", String.valueOf(loginType), "carrier_app_id", carrierAppId), extra, callback, a -> {
            // Same flow as the email login: the error pair is copied, and the user and session are
            // set only on success.
            ForceBindLoginQuery q = query(new ForceBindLoginQuery(), a);
            q.userInfo = loggedIn(a);
            return new MobileCall<>(a.success, API_FORCE_BIND_LOGIN, q);
        });
    }
}
