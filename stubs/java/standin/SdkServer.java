// Stands in for the SDK's servers: a small HTTP server on 127.0.0.1 that answers the SDK's endpoints from a path table and records what it received.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Start with {@code SdkServer.start(port)} (0: a free port), which returns the base URL; {@code stop()}
 * ends it. Each endpoint is one line in {@link #HANDLERS}: a path (trailing "/" ignored) and a
 * Handler that computes its answer from the parsed request. {@link #received()} lists every request
 * taken.
 */
public final class SdkServer {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Path (without a trailing "/") to its handler. */
    static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();

    static {
        HANDLERS.put("/service/2/app_log", SdkServer::appLog);                          // event log upload (applog)
        HANDLERS.put("/monitor/collect", SdkServer::monitorCollect);                    // monitor records
        HANDLERS.put("/monitor/appmonitor/v2/settings", SdkServer::monitorSettings);    // monitor log-type switches
        HANDLERS.put("/alog/upload", SdkServer::alogUpload);                            // ALog file upload
        HANDLERS.put("/sdk/settings", SdkServer::settings);                             // the SDK's config/settings fetch
        HANDLERS.put("/service/2/device_register", DeviceRegisterHandler::register);    // device registration
        HANDLERS.put("/game/echo", r -> new Reply(200, "application/json; charset=utf-8", r.body)); // the game's own server: the body back
        // later endpoints: one line each below
        HANDLERS.put("/gsdk/webview/whitelist", WebViewHandlers::whitelist);             // the JS bridge's whitelist of page hosts
        HANDLERS.put("/gsdk/webview/page", WebViewHandlers::page);                       // a web page that calls the bridge
        HANDLERS.put("/gsdk/webview/image", WebViewHandlers::image);                     // a one-colour PNG for that page
        HANDLERS.put("/passport/email/send_code", PassportHandlers.captchaFirst(PassportHandlers::sendCode));                       // email code (register, password change)
        HANDLERS.put("/passport/email/register_verify", PassportHandlers.captchaFirst(PassportHandlers::registerVerify));           // email register with its code
        HANDLERS.put("/passport/user/email/login", PassportHandlers.captchaFirst(PassportHandlers::emailLogin));                    // email login
        HANDLERS.put("/passport/email/check_code", PassportHandlers.captchaFirst(PassportHandlers::checkCode));                     // email code check: a ticket
        HANDLERS.put("/passport/email/ticket_reset_password", PassportHandlers.captchaFirst(PassportHandlers::ticketResetPassword)); // password reset with the ticket
        HANDLERS.put("/passport/user/logout", PassportHandlers::logout);                             // logout of the session
        HANDLERS.put("/passport/visitor/bind", PassportHandlers::bindVisitor);                       // bind the visitor account
        HANDLERS.put("/passport/auth/login", PassportHandlers::authLogin);                           // login with a platform's token
        HANDLERS.put("/passport/auth/bind", PassportHandlers::authBind);                             // bind a platform's account
        HANDLERS.put("/passport/mobile/one_force_bind_login", PassportHandlers::authLogin);          // carrier forced bind login
        HANDLERS.put("/passport/auth/get_oauth_profile", PassportHandlers::oauthProfile);            // a platform account's profile
        HANDLERS.put("/passport/token/beat/v2", PassportHandlers::tokenBeat);                        // session token beat
        HANDLERS.put("/push/register", PushHandlers::register);                        // push: device registration
        HANDLERS.put("/push/send", PushHandlers::send);                                // push: a message to a device
        HANDLERS.put("/push/pull", PushHandlers::pull);                                // push: the device's waiting messages
        HANDLERS.put("/pipo/trade/v1", PayHandlers::trade);                                        // pay: create an order
        HANDLERS.put("/pipo/inner/receipt/v1", PayHandlers::receipt);                              // pay: receipt check (token upload)
        HANDLERS.put("/pipo/inner/subscription/upload_token/v1", PayHandlers::subscriptionToken);  // pay: subscription token upload
        HANDLERS.put("/pipo/inner/order/query/v1", PayHandlers::queryOrder);                       // pay: order state
        HANDLERS.put("/pipo/inner/subscription/query/v1", PayHandlers::querySubscription);         // pay: subscription state
        HANDLERS.put("/crash", CrashHandlers::report);                                  // the engine's crash reports (crashurl of fancy-dev.cfg), under /crash/<app>/<version>/<dump>
        HANDLERS.put("/gsdk/pay/order/create", GamePayHandlers::createOrder);                 // game server: create an order for the pay service
        HANDLERS.put("/gsdk/pay/products", GamePayHandlers::products);                        // game server: the products (subscription or not)
        HANDLERS.put("/gsdk/pay/goods", GamePayHandlers::goods);                              // game server: goods with their activities
        HANDLERS.put("/gsdk/upgrade/check", UpgradeHandlers::upgradeCheck);              // upgrade check: a forced update to the next version
        HANDLERS.put("/praise/dialog_enable", UpgradeHandlers::dialogEnable);             // may the rating dialog be shown
        HANDLERS.put("/gsdk/translate", ServiceHandlers::translate);                     // texts marked with the target language
        HANDLERS.put("/gsdk/media/upload", ServiceHandlers::upload);                      // an uploaded image's uuid and review result
        HANDLERS.put("/gsdk/media/images", ServiceHandlers::images);                      // uploaded images' URLs at a size
        HANDLERS.put("/gsdk/media/image", ServiceHandlers::image);                        // an uploaded image, scaled
        HANDLERS.put("/gsdk/cdkey/exchange", ServiceHandlers::cdkey);                     // a CD key: exchanges once, then used
        HANDLERS.put("/gsdk/account/age_gate/server_time", AgeGateHandlers::serverTime);  // age gate: the server time
        HANDLERS.put("/sdk/account/identity/info", AgeGateHandlers::identityInfo);       // real name: the token's identity state
        HANDLERS.put("/sdk/account/identity/verify", AgeGateHandlers::identityVerify);   // real name: the certification form
        HANDLERS.put("/h5/certification", AgeGateHandlers::certification);               // real name: the certification page
        HANDLERS.put("/gsdk/gameinfo/server_role_list", ServiceHandlers::serverRoleList); // servers and the user's roles
        HANDLERS.put("/gsdk/notice/list", ServiceHandlers::notices);                      // notices for a scene and language
        HANDLERS.put("/firebase/analytics/events", FirebaseGnaHandlers::analyticsEvent);        // Firebase: an analytics event
        HANDLERS.put("/firebase/remoteconfig/fetch", FirebaseGnaHandlers::remoteConfigFetch);   // Firebase: the app's remote config values
        HANDLERS.put("/firebase/remoteconfig/set", FirebaseGnaHandlers::remoteConfigSet);       // Firebase console: set remote config values
        HANDLERS.put("/gsdk/secure/report", Services2Handlers::secureReport);          // security report of a scene, with the role
        HANDLERS.put("/gsdk/account/sdk_open_id", FacadeHandlers::sdkOpenId);            // a user id's SDK open id
        HANDLERS.put("/gsdk/account/minors/set", FacadeHandlers::setMinorLimit);         // set a minor limit (country, server)
        HANDLERS.put("/gsdk/account/minors/get", FacadeHandlers::getMinorLimit);         // the minor limit set (country, server)
        HANDLERS.put("/gsdk/crash/report", Services2Handlers::crashReport);            // the SDK crash service's reports (not the engine's breakpad)
        HANDLERS.put("/gsdk/geas/strategy", Services2Handlers::geasStrategy);          // network acceleration: a battle's strategy
        HANDLERS.put("/gsdk/geas/end", Services2Handlers::geasEnd);                    // network acceleration: end of the session
        HANDLERS.put("/gsdk/account/login", AccountHandlers::login);                               // account: login (passport session, stored token or guest)
        HANDLERS.put("/gsdk/account/login_cn", AccountHandlers::login);                            // account: the CN login, same answer
        HANDLERS.put("/gsdk/account/bind", AccountManageHandlers::bind);                   // account: bind (or, force=1, move) the session's platform account
        HANDLERS.put("/gsdk/account/unbind", AccountManageHandlers::unbind);               // account: unbind a platform account
        HANDLERS.put("/gsdk/account/email/send_code", AccountManageHandlers::sendEmailCode); // account: a code to the email to associate
        HANDLERS.put("/gsdk/account/email/bind", AccountManageHandlers::bindEmail);         // account: associate the email with the code
        HANDLERS.put("/gsdk/account/release_guest", AccountCodeHandlers::releaseGuest);            // account: release the guest (a guest's tokens end)
        HANDLERS.put("/gsdk/account/account_code/create", AccountCodeHandlers::createAccountCode);  // account code: create (its password) for the token's user
        HANDLERS.put("/gsdk/account/account_code/query", AccountCodeHandlers::queryAccountCode);    // account code: the user's code and password
        HANDLERS.put("/gsdk/account/account_code/modify", AccountCodeHandlers::modifyAccountCode);  // account code: a new password (the old one must match)
        HANDLERS.put("/gsdk/account/account_code/login", AccountCodeHandlers::loginAccountCode);    // account code: log in with code and password
        HANDLERS.put("/gsdk/account/succession_code/create", AccountCodeHandlers::createSuccessionCode);  // succession code: create (its password) for the token's user
        HANDLERS.put("/gsdk/account/succession_code/query", AccountCodeHandlers::querySuccessionCode);    // succession code: the user's code and password
        HANDLERS.put("/gsdk/account/succession_code/change", AccountCodeHandlers::changeSuccessionCode);  // succession code: a new password
        HANDLERS.put("/gsdk/account/succession_code/login", AccountCodeHandlers::loginSuccessionCode);    // succession code: log in with code and password
        HANDLERS.put("/gsdk/account/logout", AccountCodeHandlers::logout);                          // account: logout, the token expires
        HANDLERS.put("/bdturing/verify", AccountCodeHandlers::verify);                             // captcha: the device passes the check asked
        HANDLERS.put("/passport/account/switch", AccountHandlers::switchPassport);                 // passport: the session moves to another of the device's users
    }

    private static final int MAX_RECEIVED = 2000;
    private static final List<Request> received = new ArrayList<>();
    private static final Gson gson = new Gson();
    private static HttpServer server;

    private SdkServer() {
    }

    /** Starts on 127.0.0.1:port (0: a free port) unless running; returns the base URL, e.g. http://127.0.0.1:18080. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", SdkServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sdk-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL while running, else null. */
    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every request taken so far, oldest first. */
    public static List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests taken for one path. */
    public static List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : received()) {
            if (r.path.equals(normalize(path))) list.add(r);
        }
        return list;
    }

    /** Records the request, then answers with what its path's handler computes (404 without one, 500 if it throws). */
    private static void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        synchronized (received) {
            if (received.size() >= MAX_RECEIVED) received.remove(0);
            received.add(request);
        }
        Handler handler = HANDLERS.get(request.path);
        // a path under a table entry (e.g. /crash/<app>/<version>/<dump>) goes to that entry
        for (String p = request.path; handler == null && p.lastIndexOf('/') > 0; handler = HANDLERS.get(p)) p = p.substring(0, p.lastIndexOf('/'));
        Reply reply;
        try {
            reply = handler == null ? Reply.status(404, "no handler for " + request.path) : handler.handle(request);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String normalize(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.replaceAll("/+$", "") : path;
    }

    // ---- the handlers ----

    /** An event batch: {"message":"success"} with the number of events taken. */
    static Reply appLog(Request request) {
        JsonObject log = request.json().getAsJsonObject();
        JsonArray events = log.has("event_v3") ? log.getAsJsonArray("event_v3") : log.getAsJsonArray("event");
        JsonObject answer = new JsonObject();
        answer.addProperty("magic_tag", "ss_app_log");
        answer.addProperty("message", "success");
        answer.addProperty("received", events == null ? 0 : events.size());
        answer.addProperty("server_time", System.currentTimeMillis() / 1000);
        return Reply.json(answer);
    }

    /** A monitor batch {"header":{...},"data":[...]}: the number of records taken. */
    static Reply monitorCollect(Request request) {
        JsonArray data = request.json().getAsJsonObject().getAsJsonArray("data");
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.addProperty("received", data == null ? 0 : data.size());
        return Reply.json(answer);
    }

    /** The monitor's settings for the app id asked: no log type switched on. */
    static Reply monitorSettings(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("aid", request.param("aid"));
        data.add("log_type_switch", new JsonObject());
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.add("data", data);
        return Reply.json(answer);
    }

    /** One ALog file: its name and size as taken. */
    static Reply alogUpload(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.addProperty("file", request.param("file"));
        answer.addProperty("size", request.body.length);
        return Reply.json(answer);
    }

    /** The SDK's remote settings: a plain JSON object of the values the code reads, at their defaults. */
    static Reply settings(Request request) {
        JsonObject middleware = new JsonObject();
        middleware.addProperty("alog_close_i18n", false);
        middleware.addProperty("close_sub_process_flow", true);
        JsonObject crash = new JsonObject();
        crash.add("switch", new JsonObject());
        crash.add("portraits", new JsonArray());
        JsonObject settings = new JsonObject();
        settings.addProperty("firebase_coefficient", 1.0); // Firebase pay events: amounts as paid
        settings.addProperty("monitor_domain_switch", true);
        settings.add("gsdk_middleware", middleware);
        settings.add("godzilla_crash_setting", crash);
        settings.addProperty("gsdk_rating_channel", ""); // rating: no channel rule configured
        settings.add("gsdk_ab_test", Services2Handlers.experiments(request));
        return Reply.json(settings);
    }

    // ---- request and reply ----

    /** One request as taken: method, path, query parameters, headers (lower-case names), body. */
    public static final class Request {
        public final String method;
        public final String path;
        private final Map<String, String> params;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = normalize(exchange.getRequestURI().getPath());
            Map<String, String> h = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                h.put(e.getKey().toLowerCase(Locale.ROOT), String.join(",", e.getValue()));
            }
            headers = Collections.unmodifiableMap(h);
            body = exchange.getRequestBody().readAllBytes();
            Map<String, String> p = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null && !query.isEmpty()) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    p.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            params = p;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON. */
        public JsonElement json() {
            return JsonParser.parseString(text());
        }

        /** A query parameter, or null. */
        public String param(String name) {
            return params.get(name);
        }

        /** The body as an url-encoded form; pairs without a name are skipped. */
        public Map<String, String> form() {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : text().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return form;
        }
    }

    /** An answer: status, content type, body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** 200 with this JSON. */
        public static Reply json(JsonElement value) {
            return new Reply(200, "application/json; charset=utf-8", gson.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        /** 200 with code 0, "success" and this data. */
        public static Reply ok(JsonElement data) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("message", "success");
            answer.add("data", data);
            return json(answer);
        }

        /** 200 with this code and message. */
        public static Reply error(int code, String message) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", code);
            answer.addProperty("message", message);
            return json(answer);
        }

        public static Reply status(int status, String message) {
            JsonObject answer = new JsonObject();
            answer.addProperty("message", message);
            return new Reply(status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }
}
