/*
 * Keeps one account's fields privately behind getters and setters, plus a list of ExtraBindData
 * for its bound third-party accounts. It is plain mutable state with no checks: setters store what
 * they are given and getters hand it back, so a null, 0 or false read means the field was never
 * set or was set that way.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.util.ArrayList;
import java.util.List;

/**
 * An account's details: the logged-in user's, or one of the accounts stored on the device.
 */
public class ExtraData {
    private long userId;
    private String nickname;
    private String avatarUrl;
    private String token;
    private boolean isBound;
    private long loginTime;
    private long ttUserId;
    private boolean hasPwd;
    private boolean isVerified;
    private int userType;
    /**
     * channel, channelId, identityType, mobile, age and isGuestEntrance have getters only, so code
     * in this class never assigns them and they read as null, 0 or false here.
     */
    private String channel;
    private String channelId;
    private int identityType;
    private String mobile;
    private int age;
    private boolean isGuestEntrance;
    private boolean isGuest;
    /**
     * Like the fields above, this one has a getter but no setter in this class.
     */
    private String anti_addiction_tips;
    /**
     * Starts as an empty list, so getI18nBindData returns a non-null list unless setI18nBindData
     * is given null.
     */
    private List<ExtraBindData> i18nBindData = new ArrayList<>();

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean isBound) {
        this.isBound = isBound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getTtUserId() {
        return ttUserId;
    }

    public void setTtUserId(long ttUserId) {
        this.ttUserId = ttUserId;
    }

    public boolean getHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getMobile() {
        return mobile;
    }

    public int getAge() {
        return age;
    }

    public boolean isGuestEntrance() {
        return isGuestEntrance;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public String getAnti_addiction_tips() {
        return anti_addiction_tips;
    }

    /**
     * Returns the held list itself, so adding or removing entries through it changes this object.
     */
    public List<ExtraBindData> getI18nBindData() {
        return i18nBindData;
    }

    /**
     * Stores the given reference as is; passing null makes getI18nBindData return null afterwards.
     */
    public void setI18nBindData(List<ExtraBindData> i18nBindData) {
        this.i18nBindData = i18nBindData;
    }
}
