package com.bytedance.ttgame.sdk.module.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Whether a language is written right to left.
 */
public final class RTLUtils {
    private static final RTLUtils INSTANCE = new RTLUtils();

    private RTLUtils() {
    }

    public static RTLUtils getInstance() {
        return INSTANCE;
    }

    /** language: a code such as "ar" or "he-IL". */
    public boolean isRTLLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        switch (Locale.forLanguageTag(language.replace('_', '-')).getLanguage()) {
            case "ar":
            case "fa":
            case "he":
            case "iw":
            case "ur":
                return true;
            default:
                return false;
        }
    }
}
