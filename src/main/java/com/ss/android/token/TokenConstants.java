/*
 * Holds string and numeric constants shared by the token code: header names, preference keys, beat
 * timing values, the beat request path and response field names. Protected members are visible
 * only within this package and to subclasses, while public ones are reachable from any package.
 */
package com.ss.android.token;

public class TokenConstants {

    protected static final String SDK_VERSION_HEADER = "sdk-version";
    protected static final String CHANGE_TOKEN_ACTION = "change.token";
    protected static final String TOKEN_HEADER = "X-Tt-Token";

    protected static final String FIRST_LAUNCH = "first-launch";
    protected static final String FIRST_BEAT = "first_beat";
    protected static final String TOKEN_SIGN_HEADER = "X-Tt-Token-Sign";

    /**
     * Evaluates to 600000, twice MIN_BEAT_INTERVAL's 300000.
     */
    protected static final long MAX_BEAT_INTERVAL = 10 * 60 * 1000;
    protected static final long MIN_BEAT_INTERVAL = 5 * 60 * 1000;

    protected static final String API_VERSION = "2";
    /**
     * Concatenated at compile time into "/passport/token/beat/v2/", so changing API_VERSION
     * changes this path.
     */
    protected static final String TOKEN_BEAT_PATH = "/passport/token/beat/v" + API_VERSION + "/";

    protected static final String SHARED_PREFERENCE_NAME = "token_shared_preference";

    /**
     * Evaluates to 60000, one tenth of MAX_BEAT_INTERVAL.
     */
    protected static final long BEAT_POLL_INTERVAL = 60 * 1000;

    protected static final String KEY_BEAT_NOT_POLL = "token_beat_not_poll";
    protected static final String KEY_BEAT_NOT_CONFIG = "token_beat_not_config";
    protected static final String KEY_SDK_VERSION_NOT_ADD = "sdk-version-not-add";

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATA = "data";

    public static final String STATUS_ERROR = "error";
    public static final String STATUS_SUCCESS = "success";

    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "description";

    public static final String ACCOUNT_SDK_VERSION = "passport-sdk-version";

}
