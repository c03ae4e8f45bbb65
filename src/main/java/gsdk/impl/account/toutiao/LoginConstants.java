/*
 * Holds string key constants used by the login code.
 */
package gsdk.impl.account.toutiao;

public class LoginConstants {

    public interface LoginKeys {
        String LOGIN = "Login";
        String AGREE_PROTOCOL_KEY = "key_cb_agree_protocol";
    }

}
