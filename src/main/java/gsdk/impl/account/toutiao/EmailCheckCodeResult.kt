/*
 * Pairs an optional ticket with a GSDKError from an email code check.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.base.GSDKError

data class EmailCheckCodeResult(
  val ticket: String? = null,
  val gsdkError: GSDKError
)
