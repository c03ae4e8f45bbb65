/*
 * Holds the log tag shared by the real-name logging code.
 */
package gsdk.impl.account.DEFAULT

object RealNameConstants {
    const val TAG = "gsdk_realname"
}
