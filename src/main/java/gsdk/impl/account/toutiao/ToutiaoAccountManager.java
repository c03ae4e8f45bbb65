package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;

/**
 * The logged-in user of the account screens and its conversions to and from the stored form.
 */
public class ToutiaoAccountManager {
    private static final ToutiaoAccountManager INSTANCE = new ToutiaoAccountManager();

    private static TTUserInfo currentUserInfo;

    public static ToutiaoAccountManager getInstance() {
        return INSTANCE;
    }

    public TTUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(TTUserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public TTUserInfo toTTUserInfo(UserInfoData userInfoData) {
        if (userInfoData == null) {
            return null;
        }
        TTUserInfo info = new TTUserInfo();
        info.setUserId(userInfoData.userId);
        info.setAvatarUrl(userInfoData.avatarUrl);
        info.setBound(userInfoData.isBound);
        info.setLoginTime(userInfoData.loginTime);
        info.setNickname(userInfoData.nickname);
        info.setPay(userInfoData.isPay);
        info.setSdkOpenId(userInfoData.sdkOpenId);
        info.setToken(userInfoData.token);
        info.setUserType(userInfoData.userType);
        info.setVerified(userInfoData.isVerified);
        info.setMobile(userInfoData.mobile);
        info.setHasPwd(userInfoData.hasPwd);
        info.setEmail(userInfoData.email);
        info.setLoginWay(userInfoData.loginWay);
        info.setConnectInfos(userInfoData.connect_infos);
        info.accountCode = userInfoData.accountCode;
        info.setPassportUid(userInfoData.ttUserId);
        return info;
    }

    public UserInfoData toUserInfoData(TTUserInfo info) {
        if (info == null) {
            return null;
        }
        UserInfoData data = new UserInfoData();
        data.userId = info.getUserId();
        data.avatarUrl = info.getAvatarUrl();
        data.isBound = info.isBound();
        data.loginTime = info.getLoginTime();
        data.nickname = info.getNickname();
        data.isPay = info.isPay();
        data.sdkOpenId = info.getSdkOpenId();
        data.token = info.getToken();
        data.userType = info.getUserType();
        data.isVerified = info.isVerified();
        data.mobile = info.getMobile();
        data.hasPwd = info.isHasPwd();
        data.email = info.getEmail();
        data.loginWay = info.getLoginWay();
        data.connect_infos = info.parseConnectInfos(info.getConnect_infos());
        data.accountCode = info.accountCode;
        data.ttUserId = info.getPassportUid();
        return data;
    }
}
