package com.bytedance.ttgame.rocketapi.account;

/**
 * The last logged-in user as stored on the device; empty (user id 0) when there is none.
 */
public class LatestUserInfo {
    public long userId;
    public int userType;
    public String nickname;
    public String avatarUrl;
    public long loginTime;

    @Override
    public String toString() {
        return "LatestUserInfo{userId=" + userId + ", userType=" + userType + ", nickname=" + nickname + ", loginTime=" + loginTime + "}";
    }
}
