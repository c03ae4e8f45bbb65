package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.database.api.UserInfoData;

/**
 * Pairs an AuthStatus with the account's user info.
 */
public class AuthResult {
    public AuthStatus status;
    public UserInfoData userData;
    public AuthResult(AuthStatus status, UserInfoData data) {
        this.status = status;
        this.userData = data;
    }
}
