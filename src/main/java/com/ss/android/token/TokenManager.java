package com.ss.android.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.bytedance.common.utility.k;
import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the session token (X-Tt-Token) that the token hosts' requests carry, and beats it: a
 * request to each host's /passport/token/beat/v2/ at once and then every update interval (kept
 * between 5 and 10 minutes), whose answer may give a new token.
 */
public class TokenManager {
    private static final String TAG = "TokenManager";
    private static volatile TokenManager instance;

    private final SharedPreferences prefs;
    private final TokenConfigBuilder config;
    private final ScheduledExecutorService beats = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "token-beat");
        t.setDaemon(true);
        return t;
    });
    private boolean firstBeat = true;

    private TokenManager(Context context, TokenConfigBuilder config) {
        this.prefs = context.getSharedPreferences(TokenConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        this.config = config;
    }

    /** Starts the beat once; later calls keep the first settings. */
    public static synchronized void initialize(Context context, TokenConfigBuilder config) {
        if (instance != null) {
            return;
        }
        instance = new TokenManager(context, config);
        long interval = Math.max(TokenConstants.MIN_BEAT_INTERVAL, Math.min(TokenConstants.MAX_BEAT_INTERVAL, config.updateInterval));
        instance.beats.scheduleWithFixedDelay(instance::beat, 0, interval, TimeUnit.MILLISECONDS);
        e.addInterceptor(instance::carryToken);
    }

    /** A request to a token host carries the session token, unless it names one itself. */
    private SsResponse carryToken(Interceptor.Chain chain) throws Exception {
        Request request = chain.request();
        String token = getToken();
        boolean tokenHost = false;
        for (String host : config.hosts) {
            tokenHost |= !host.isEmpty() && onHost(request.getUrl(), host.contains("://") ? host : "https://" + host);
        }
        for (Header header : request.getHeaders()) {
            tokenHost &= !TokenConstants.TOKEN_HEADER.equalsIgnoreCase(header.getName());
        }
        if (!tokenHost || token == null || token.isEmpty()) {
            return chain.proceed(request);
        }
        List<Header> headers = new ArrayList<>(request.getHeaders());
        headers.add(new Header(TokenConstants.TOKEN_HEADER, token));
        return chain.proceed(new Request(request.getMethod(), request.getUrl(), headers, request.getBody(), request.getExtraInfo()));
    }

    /** Whether the url starts with base and base ends at a host boundary. */
    private static boolean onHost(String url, String base) {
        if (!url.startsWith(base)) {
            return false;
        }
        if (url.length() == base.length() || base.endsWith("/")) {
            return true;
        }
        return "/:?#".indexOf(url.charAt(base.length())) >= 0;
    }

    /** The session token, or null before initialize or before the server gave one. */
    public static String getToken() {
        TokenManager m = instance;
        return m == null ? null : m.prefs.getString(TokenConstants.TOKEN_HEADER, null);
    }

    /** Keeps the token a token host's answer gave ("" drops it). */
    public static void setToken(String token) {
        TokenManager m = instance;
        if (m != null) {
            synchronized (m) {
                m.prefs.edit().putString(TokenConstants.TOKEN_HEADER, token).apply();
            }
        }
    }

    /** Keeps the beat's token unless a login or logout changed the token while the beat ran. */
    private synchronized void replaceToken(String sent, String token) {
        String now = getToken();
        if (now == null ? sent == null : now.equals(sent)) {
            setToken(token);
        }
    }


    private void beat() {
        for (String host : config.hosts) {
            String url = (host.contains("://") ? host : "https://" + host) + TokenConstants.TOKEN_BEAT_PATH;
            Map<String, String> headers = new HashMap<>();
            String token = getToken();
            if (token != null && !token.isEmpty()) {
                headers.put(TokenConstants.TOKEN_HEADER, token);
            }
            headers.put(TokenConstants.SDK_VERSION_HEADER, TokenConstants.API_VERSION);
            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>(TokenConstants.FIRST_BEAT, String.valueOf(firstBeat)));
            try {
                k.a_2 reason = new k.a_2();
                reason.addCommonParams = true;
                JSONObject answer = new JSONObject(k.getDefault().post(url, params, headers, reason));
                JSONObject data = answer.optJSONObject(TokenConstants.KEY_DATA);
                if (TokenConstants.STATUS_SUCCESS.equals(answer.optString(TokenConstants.KEY_MESSAGE)) && data != null && data.has("token")) {
                    replaceToken(token, data.optString("token"));
                } else {
                    Log.w(TAG, "beat refused: " + answer);
                }
            } catch (Exception e) {
                Log.w(TAG, "beat failed: " + url, e);
            }
        }
        firstBeat = false;
    }
}
