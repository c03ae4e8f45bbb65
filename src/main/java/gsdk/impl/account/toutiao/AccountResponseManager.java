package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;

/**
 * The user of the last account response, which is the one current user: it reads and writes
 * the store ToutiaoAccountManager reads.
 */
public class AccountResponseManager {
    private static final AccountResponseManager INSTANCE = new AccountResponseManager();

    public static AccountResponseManager getInstance() {
        return INSTANCE;
    }

    public TTUserInfo getTtUserInfo() {
        return ToutiaoAccountManager.getInstance().getCurrentUserInfo();
    }

    public void setTtUserInfo(TTUserInfo ttUserInfo) {
        ToutiaoAccountManager.getInstance().setCurrentUserInfo(ttUserInfo);
    }

    public UserInfoData toUserInfoData(TTUserInfo ttUserInfo) {
        return ToutiaoAccountManager.getInstance().toUserInfoData(ttUserInfo);
    }
}
