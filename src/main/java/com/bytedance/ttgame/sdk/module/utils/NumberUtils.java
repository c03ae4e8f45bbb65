/*
 * Parses trimmed strings as int or long, and null, blank, non-numeric or out-of-range text gives
 * the caller's default. For example, getInteger(" 42 ", 0) is 42 and getInteger("4x", 0) is 0.
 */
package com.bytedance.ttgame.sdk.module.utils;

/**
 * Numbers from strings, with a default for what doesn't parse.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int getInteger(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long parseLong(String value, long defValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
