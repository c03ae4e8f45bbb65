/*
 * Carries one logged-in user between the account service and its callers. Most fields sit behind
 * getters and setters. nickname, token, userType, awemeName, accountCode, awemeSecPlatformUid and
 * connect_infos are public and can be written directly, bypassing any setter. Because the class is
 * Serializable, the user can be written out whole, which needs every nested type, ConnectInfo
 * included, to be Serializable too.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.module.database.api.ConnectInfoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user as the account service hands it out. Connect infos are kept in their own
 * form (the platform's user id under userId) and parsed back into ConnectInfoData for storage.
 */
public class TTUserInfo implements Serializable {
    private long userId;
    private String avatarUrl;
    private boolean isBound;
    private long loginTime;
    /**
     * The field is public and also reached through getNickname and setNickname, so both routes
     * read and write the same value.
     */
    public String nickname;
    private boolean isPay;
    private String sdkOpenId;
    public String token;
    public int userType;
    private boolean isVerified;
    private String mobile;
    private boolean hasPwd;
    private String email;
    public String awemeName;
    private String toutiaoName;
    private boolean isAwemeNew;
    private boolean isToutiaoNew;
    private boolean canBindVisitor;
    private int loginWay;
    public String accountCode;
    public String awemeSecPlatformUid;
    /**
     * Kept apart from userId. Each has its own getter and setter, and nothing here keeps the two
     * in step.
     */
    private long passportUid;
    /** The user that holds the platform account a bind asked for. */
    private long conflictUserId;
    private String huoshanName;
    private String xiguaName;
    private String taptapName;
    private boolean cancelLogoff;
    /**
     * Starts empty and is never set to null here, unless a caller assigns null to the public
     * field.
     */
    public List<ConnectInfo> connect_infos = new ArrayList<>();

    /**
     * One linked platform account. The platform's own user id is stored as userId, not puid.
     */
    public static class ConnectInfo implements Serializable {
        public int user_type;
        public long userId;
        public String nickname;
        public String avatar_url;
    }

    /**
     * Replaces the linked accounts with copies of the given storage records. A null list leaves an
     * empty one.
     */
    public void setConnectInfos(List<ConnectInfoData> infos) {
        // A fresh list is made instead of calling clear(), so a list handed out earlier by
        // getConnect_infos keeps its old entries.
        connect_infos = new ArrayList<>();
        if (infos == null) {
            return;
        }
        // Elements must not be null: a null one throws NullPointerException on its first field
        // read.
        for (ConnectInfoData data : infos) {
            ConnectInfo info = new ConnectInfo();
            info.user_type = data.user_type;
            // Example: a record with puid 123 and user_type 2 becomes a ConnectInfo with userId
            // 123 and user_type 2.
            info.userId = data.puid;
            info.nickname = data.nickname;
            info.avatar_url = data.avatar_url;
            connect_infos.add(info);
        }
    }

    /**
     * Works only on its argument, not on this object's connect_infos; pass getConnect_infos() to
     * convert this user's own accounts. A null argument gives a new empty list.
     */
    public List<ConnectInfoData> parseConnectInfos(List<ConnectInfo> infos) {
        List<ConnectInfoData> result = new ArrayList<>();
        if (infos == null) {
            return result;
        }
        for (ConnectInfo info : infos) {
            ConnectInfoData data = new ConnectInfoData();
            data.user_type = info.user_type;
            // The reverse of setConnectInfos: userId goes back to puid, so a round trip keeps all
            // four fields.
            data.puid = info.userId;
            data.nickname = info.nickname;
            data.avatar_url = info.avatar_url;
            result.add(data);
        }
        return result;
    }

    /**
     * Returns the live list, not a copy: adding or removing entries through it changes this user.
     */
    public List<ConnectInfo> getConnect_infos() { return connect_infos; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public boolean isBound() { return isBound; }
    public void setBound(boolean bound) { isBound = bound; }
    public long getLoginTime() { return loginTime; }
    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public boolean isPay() { return isPay; }
    public void setPay(boolean pay) { isPay = pay; }
    public String getSdkOpenId() { return sdkOpenId; }
    public void setSdkOpenId(String sdkOpenId) { this.sdkOpenId = sdkOpenId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public boolean isVerified() { return isVerified; }
    public void setVerified(boolean verified) { isVerified = verified; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public boolean isHasPwd() { return hasPwd; }
    public void setHasPwd(boolean hasPwd) { this.hasPwd = hasPwd; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getAwemeName() { return awemeName; }
    public void setAwemeName(String awemeName) { this.awemeName = awemeName; }
    public String getToutiaoName() { return toutiaoName; }
    public void setToutiaoName(String toutiaoName) { this.toutiaoName = toutiaoName; }
    public boolean isAwemeNew() { return isAwemeNew; }
    public void setAwemeNew(boolean awemeNew) { isAwemeNew = awemeNew; }
    public boolean isToutiaoNew() { return isToutiaoNew; }
    public void setToutiaoNew(boolean toutiaoNew) { isToutiaoNew = toutiaoNew; }
    public boolean isCanBindVisitor() { return canBindVisitor; }
    public void setCanBindVisitor(boolean canBindVisitor) { this.canBindVisitor = canBindVisitor; }
    public int getLoginWay() { return loginWay; }
    public void setLoginWay(int loginWay) { this.loginWay = loginWay; }
    public long getPassportUid() { return passportUid; }
    public void setPassportUid(long passportUid) { this.passportUid = passportUid; }
    /**
     * conflictUserId and cancelLogoff have setters but no getters in this class.
     */
    public void setConflictUserId(long conflictUserId) { this.conflictUserId = conflictUserId; }
    public String getHuoshanName() { return huoshanName; }
    public void setHuoshanName(String huoshanName) { this.huoshanName = huoshanName; }
    public String getXiguaName() { return xiguaName; }
    public void setXiguaName(String xiguaName) { this.xiguaName = xiguaName; }
    public String getTaptapName() { return taptapName; }
    public void setTaptapName(String taptapName) { this.taptapName = taptapName; }
    public void setCancelLogoff(boolean cancelLogoff) { this.cancelLogoff = cancelLogoff; }
}
