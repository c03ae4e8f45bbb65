/*
 * Scans the throwable and its causes for the first message the pattern matches and stores the
 * number after the marker as an int. For example, "net_error -105" and "ERR_X(-105)" both give
 * -105.
 */
package com.bytedance.ttgame.core.monitor;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cronet's failures carry an error code in their message ("... net_error -105 ..." or
 * "ERR_...(-105)"): it goes into the report as "cronet_err_code".
 */
public final class TTNetHelper {
    private static final Pattern CODE = Pattern.compile("(?:net_error|internal_error|ERR_[A-Z_]+\\()\\s*(-?\\d+)");

    private TTNetHelper() {
    }

    public static void tryAddCronetErrCode(Throwable throwable, JSONObject extraInfo) {
        if (throwable == null || extraInfo == null) {
            return;
        }
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            Matcher matcher = t.getMessage() == null ? null : CODE.matcher(t.getMessage());
            if (matcher != null && matcher.find()) {
                try {
                    extraInfo.put("cronet_err_code", Integer.parseInt(matcher.group(1)));
                } catch (Exception ignored) {
                }
                // Stops at the first matching message even when parsing fails; for example, a
                // digit run too long for an int puts nothing.
                return;
            }
        }
    }
}
