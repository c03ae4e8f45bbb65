package gsdk.impl.account.toutiao;

import android.service.autofill.UserData;

/**
 * Pairs an AuthStatus with a user data value of the imported android.service.autofill.UserData
 * type.
 */
public class AuthResult {
    public AuthStatus status;
    public UserData userData;
    public AuthResult(AuthStatus status, UserData data) {
        this.status = status;
        this.userData = data;
    }
}
