/*
 * Data for one row of the binding list: the LoginType and whether the account is already bound to
 * it. The no-argument constructor leaves loginType null and bound false.
 */
package gsdk.impl.account.toutiao;

/*绑定账号对象*/
public class BindAuth {
    public LoginType loginType;
    public boolean bound;  // 是否已绑定

    public BindAuth(LoginType loginType, boolean isBind) {
        this.loginType = loginType;
        this.bound = isBind;
    }

    public BindAuth(){}

    @Override
    public String toString() {
        return "BindAuth{" +
                "loginType=" + loginType +
                ", isBind=" + bound +
                '}';
    }

}
