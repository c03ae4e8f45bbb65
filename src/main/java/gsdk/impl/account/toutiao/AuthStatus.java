/*
 * The three outcomes an authentication attempt can end in.
 */
package gsdk.impl.account.toutiao;

public enum AuthStatus {
    SUCCESS,
    FAILED,
    CANCEL
}
