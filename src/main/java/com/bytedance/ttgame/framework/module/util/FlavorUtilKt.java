package com.bytedance.ttgame.framework.module.util;

/**
 * The build flavour. This build is the overseas (i18n) one. Kotlin callers use the top-level
 * functions of FlavorUtil.kt.
 */
public final class FlavorUtilKt {
    private static final boolean CN_FLAVOR = false;

    private FlavorUtilKt() {
    }

    public static boolean isCnFlavor() {
        return CN_FLAVOR;
    }

    public static boolean isI18nFlavor() {
        return !CN_FLAVOR;
    }
}
