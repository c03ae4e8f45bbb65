package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;

/**
 * The user of the last account response, which is the one current user: it reads and writes
 * UserInfoManager's.
 */
public class AccountResponseManager {
    private static final AccountResponseManager INSTANCE = new AccountResponseManager();

    public static AccountResponseManager getInstance() {
        return INSTANCE;
    }

    public TTUserInfo getTtUserInfo() {
        return UserInfoManager.getInstance().getCurrentUserInfo();
    }

    public void setTtUserInfo(TTUserInfo ttUserInfo) {
        UserInfoManager.getInstance().setCurrentUserInfo(ttUserInfo);
    }

    public UserInfoData toUserInfoData(TTUserInfo ttUserInfo) {
        return UserInfoManager.getInstance().toUserInfoData(ttUserInfo);
    }
}
