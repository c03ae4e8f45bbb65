package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.database.api.UserInfoData;

/**
 * Keeps an account the account screens changed (bound, unbound, switched to) in the history
 * database.
 */
public class LocalAccountSaver {
    public void save(UserInfoData userInfoData) {
        new UserInfoCache().saveUserInfo(userInfoData);
    }
}
