/*
 * Classifies a network failure by walking the throwable and its causes from the outermost inward.
 * It returns the code of the first one that matches a known type. For connect failures it also
 * extracts the peer address from the message into the caller's one-slot array.
 */
package com.bytedance.ttgame.core.monitor;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Sorts a failed request's exception into the monitor's error types.
 */
public final class MonitorNetUtils {
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_TIMEOUT = 2;
    public static final int ERROR_UNKNOWN_HOST = 3;
    public static final int ERROR_CONNECT = 4;
    public static final int ERROR_SOCKET = 5;
    public static final int ERROR_SSL = 6;
    public static final int ERROR_HTTP = 7;

    private MonitorNetUtils() {
    }

    /**
     * The error type of throwable (1: anything unrecognised). ip[0] gets the address the
     * exception names, when it names one.
     */
    public static int checkHttpRequestException(Throwable throwable, String[] ip) {
        // The first match wins, so an outer SocketTimeoutException is reported as a timeout even
        // if its cause is an SSLException.
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof SocketTimeoutException || t instanceof InterruptedIOException) {
                return ERROR_TIMEOUT;
            }
            if (t instanceof UnknownHostException) {
                return ERROR_UNKNOWN_HOST;
            }
            // This is checked before SocketException because ConnectException and
            // NoRouteToHostException both extend it.
            if (t instanceof ConnectException || t instanceof NoRouteToHostException) {
                fillIp(t.getMessage(), ip);
                return ERROR_CONNECT;
            }
            if (t instanceof SSLException) {
                return ERROR_SSL;
            }
            if (t instanceof SocketException) {
                return ERROR_SOCKET;
            }
            // NetService.send throws IOException("HTTP " + code) wrapped in an
            // IllegalStateException. The wrapper's message does not start with "HTTP ", but its
            // cause's message does, giving 7.
            if (t.getMessage() != null && t.getMessage().startsWith("HTTP ")) {
                return ERROR_HTTP;
            }
        }
        return ERROR_UNKNOWN;
    }

    /** A message such as "failed to connect to /10.0.0.1 (port 80)" names the address. */
    private static void fillIp(String message, String[] ip) {
        if (message == null || ip == null || ip.length == 0) {
            return;
        }
        int slash = message.indexOf('/');
        if (slash < 0) {
            return;
        }
        int end = slash + 1;
        while (end < message.length() && " :(),".indexOf(message.charAt(end)) < 0) {
            end++;
        }
        String candidate = message.substring(slash + 1, end);
        try {
            // Only a literal address that prints back identically is kept; otherwise ip[0] is left
            // untouched.
            if (!candidate.isEmpty() && InetAddress.getByName(candidate).getHostAddress().equals(candidate)) {
                ip[0] = candidate;
            }
        } catch (Exception ignored) {
        }
    }
}
