/*
 * Holds one user's account record as a Serializable, Cloneable object that Gson reads and writes:
 * numeric ids, display names from linked platforms, a token, login details and status flags.
 * Fields with @SerializedName map to those JSON keys, and the rest map to their own field names.
 * clone copies every field as is, except connect_infos, which gets a new list of cloned elements
 * so the copy's list can be changed without touching the original's.
 */
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.module.api.EncryptionMark;
import com.bytedance.ttgame.module.api.NeedEncryption;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NeedEncryption
public class UserInfoData implements Serializable, Cloneable {
    @SerializedName("user_id")
    public long userId;
    @NeedEncryption
    @SerializedName("nickname")
    public String nickname;
    @NeedEncryption
    @SerializedName("avatar_url")
    public String avatarUrl;
    @NeedEncryption
    @SerializedName("token")
    public String token;
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("user_type")
    public int userType;
    @SerializedName(value = "is_pay")
    public boolean isPay;
    @SerializedName(value = "is_bound")
    public boolean isBound;
    @SerializedName("login_time")
    public long loginTime;
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
    @NeedEncryption
    public String email;
    @NeedEncryption
    public String toutiaoName;
    @NeedEncryption
    public String awemeName;
    @NeedEncryption
    public long ttUserId;
    public boolean isAwemeNew = true;
    public boolean isToutiaoNew = true;
    public boolean canBindVisitor = true;
    @SerializedName("account_code")
    public String accountCode;
    public int loginWay;
    @NeedEncryption
    @SerializedName("connect_infos")
    public List<ConnectInfoData> connect_infos;
    @SerializedName("has_pwd")
    public boolean hasPwd;
    @NeedEncryption
    public String awemeSecPlatformUid;
    @NeedEncryption
    @SerializedName("client_uuid")
    public String uuid;
    @SerializedName("mobile")
    // 手机号
    public String mobile;
    @SerializedName("conflict_user_id")
    public long conflictUserId;

    @SerializedName("multi_bind_status")
    public boolean multiBindStatus;
    public int isScLogin;

    //huoshan
    @NeedEncryption
    @SerializedName("huoshan_name")
    public String huoshanName;

    @NeedEncryption
    @SerializedName("xigua_name")
    public String xiguaName;

    @EncryptionMark
    @SerializedName("encrypted")
    public boolean encrypted = false;

    @NeedEncryption
    @SerializedName("taptap_name")
    public String taptapName;

    @SerializedName("cancel_logoff")
    public boolean cancelLogoff = false;

    /**
     * Builds a one-line dump of most fields, but hasPwd, accountCode and mobile are left out.
     * connect_infos prints through each element's own toString.
     */
    @Override
    public String toString() {
        return "UserInfoData{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", isVerified=" + isVerified +
                ", userType=" + userType +
                ", isPay=" + isPay +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", userUniqueId='" + sdkOpenId + '\'' +
                ", ttUserId=" + ttUserId +
                ", loginTime=" + sdkOpenId +
                ", email=" + email +
                ", awemeName=" + awemeName +
                ", toutiaoName=" + toutiaoName +
                ", isAwemeNew=" + isAwemeNew +
                ", isToutiaoNew=" + isToutiaoNew +
                ", canBindVisitor=" + canBindVisitor +
                ", login_way=" + loginWay +
                ", connect_infos=" + connect_infos +
                ", awemeSecPlatformUid=" + awemeSecPlatformUid +
                ", uuid='" + uuid + '\'' +
                ", multiBindStatus =" + multiBindStatus +
                ", conflictUserId =" + conflictUserId +
                ", isScLogin =" + isScLogin +
                ", encrypted =" + encrypted +
                ", huoshanName =" + huoshanName +
                ", xiguaName = " + xiguaName +
                ", taptapName = " + taptapName +
                ", cancelLogoff = " + cancelLogoff +
                '}';
    }

    @Override
    public UserInfoData clone() throws CloneNotSupportedException {
        // super.clone copies every field by value, so at this point clone and this share the same
        // connect_infos list object.
        UserInfoData clone = (UserInfoData) super.clone();
        List<ConnectInfoData> list = new ArrayList<>();
        // A null list stays null in the copy, and a non-null list, even an empty one, becomes a
        // new list. Every element must be non-null, since each is copied through its own clone
        // method.
        if (this.connect_infos != null) {
            for (ConnectInfoData connetInfo : this.connect_infos) {
                list.add(connetInfo.clone());
            }
        } else {
            list = null;
        }
        // Swapping in the new list means adding to or removing from the copy's list leaves this
        // object's list as it was, and each element is a separate copy.
        clone.connect_infos = list;
        return clone;
    }
}
