/*
 * Holds the account settings in private fields that no constructor or setter takes, so they are
 * filled by reflection, as in the boot task's Gson parse of the "account" section. A JSON key must
 * match a field name exactly, so facebook_friend_permission is read from that snake-case key,
 * while the other fields use camel case. Absent keys leave the strings and sort null and the
 * booleans false.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import java.util.List;

/**
 * The account settings the game hands to the account service's init.
 */
public class TTAccountConfig {
    private String googleAppId;
    private String googleWebAppId;
    private String lineChannelId;
    private String facebookPlatFormId;
    private String linePlatFormId;
    private String googlePlatFormId;
    private String twitterPlatFormId;
    private String twitterKey;
    private String twitterSecret;
    /**
     * Null unless the config supplies an array of strings.
     */
    private List<String> sort;
    private String kakaoPlatFormId;
    private String vkPlatFormId;
    private boolean facebook_friend_permission;
    private String tiktokPlatFormId;
    private String tiktokKey;
    private boolean loginPanelCanBeClosed;

    public String getGoogleAppId() { return googleAppId; }
    public String getGoogleWebAppId() { return googleWebAppId; }
    public String getLineChannelId() { return lineChannelId; }
    public String getFacebookPlatFormId() { return facebookPlatFormId; }
    public String getLinePlatFormId() { return linePlatFormId; }
    public String getGooglePlatFormId() { return googlePlatFormId; }
    public String getTwitterPlatFormId() { return twitterPlatFormId; }
    public String getTwitterKey() { return twitterKey; }
    public String getTwitterSecret() { return twitterSecret; }
    public List<String> getSort() { return sort; }
    public String getKakaoPlatFormId() { return kakaoPlatFormId; }
    public String getVkPlatFormId() { return vkPlatFormId; }
    public boolean isFacebook_friend_permission() { return facebook_friend_permission; }
    public String getTiktokPlatFormId() { return tiktokPlatFormId; }
    public String getTiktokKey() { return tiktokKey; }
    public boolean isLoginPanelCanBeClosed() { return loginPanelCanBeClosed; }
}
