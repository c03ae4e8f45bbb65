/*
 * Lists the account platforms, each with a fixed lowercase name set by the constructor and mutable
 * settings: platform id, auth value, and resource ids for icon, background and text color. Enum
 * constants are single shared instances, so every setter changes state that all code holding that
 * constant sees. Ids and ints start null or 0 until set.
 */
package com.bytedance.ttgame.sdk.module.account.platform.api;

public enum Platform {
    Google("google"),
    Facebook("facebook"),
    Line("line"),
    Twitter("twitter"),
    /**
     * The stored name need not match the constant: Kakao gives "kakaotalk" and SuccessionCode
     * gives "quote".
     */
    Kakao("kakaotalk"),
    Vk("vk"),
    Tiktok("tiktok"),
    SuccessionCode("quote"),
    PASSWORD("password"),
    Email("email"),
    More("more");

    private String platformName;
    private String platformId;
    /**
     * Defaults to 0; this enum puts no range on the value.
     */
    private int auth;
    private int iconId;
    private int backgroundIconId;
    private int textColorId;

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getAuth() {
        return auth;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getBackgroundIconId() {
        return backgroundIconId;
    }

    public void setBackgroundIconId(int backgroundIconId) {
        this.backgroundIconId = backgroundIconId;
    }

    public int getTextColorId() {
        return textColorId;
    }

    public void setTextColorId(int textColorId) {
        this.textColorId = textColorId;
    }

    Platform(String platformName) {
        this.platformName = platformName;
    }
}
