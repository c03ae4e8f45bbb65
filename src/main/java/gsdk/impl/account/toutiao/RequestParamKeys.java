/*
 * Request parameter key names; they are the same strings the email-association request maps use.
 */
package gsdk.impl.account.toutiao;

/**
 * 网络请求参数类型
 */
public interface RequestParamKeys {
    String TOKEN = "token";
    String EMAIL = "email";
    String CODE = "code";
    String SOURCE = "source";
}
