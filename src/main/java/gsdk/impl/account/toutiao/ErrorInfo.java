/*
 * Plain holder for an error's code, its message and an extra value string.
 */
package gsdk.impl.account.toutiao;

public class ErrorInfo {
    public int code;
    public String message;
    public String value;
}
