package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;

/**
 * The logged-in user as the account screens read and write it. It keeps no copy: the one
 * current user is UserInfoManager's.
 */
public class ToutiaoAccountManager {
    private static final ToutiaoAccountManager INSTANCE = new ToutiaoAccountManager();

    public static ToutiaoAccountManager getInstance() {
        return INSTANCE;
    }

    public TTUserInfo getCurrentUserInfo() {
        return UserInfoManager.getInstance().getCurrentUserInfo();
    }

    public void setCurrentUserInfo(TTUserInfo userInfo) {
        UserInfoManager.getInstance().setCurrentUserInfo(userInfo);
    }

    public TTUserInfo toTTUserInfo(UserInfoData userInfoData) {
        return UserInfoManager.getInstance().toTTUserInfo(userInfoData);
    }
}
