/*
 * Logs the user out only when the account service reports a logged-in state, then notifies the
 * caller's callback and AccountEventReporter. On success it asks the main internal service to
 * update app-log custom headers. On failure it logs the error, builds a toast from the error
 * message, and reports the error code and message. When nobody is logged in, it reports success at
 * once without calling logout.
 */
package gsdk.impl.account.toutiao

import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.api.GAccountToast
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import kotlin.jvm.JvmStatic

object LogoutManager {

  const val TAG = "LogoutManager"

  @JvmStatic
  fun judgeLogout(
    callback: LogoutCallback?
  ) {
    // Throws if the account service is not registered. The callback may be null, and every
    // notification to it is then skipped.
    val service = ModuleManager.getService(IAccountService::class.java)!!
    if (service.isLogin) {
      val appContext: Context = (ModuleManager.getService(IMainInternalService::class.java))!!.appContext
      GsdkLogger.debug(TAG, "judgeLogout -> current state is login, start logout action")
      service.logout(appContext, object : IAccountCallback<UserInfoResult> {
        override fun onSuccess(data: UserInfoResult?) {
          handleLogoutSuccess(data)
        }

        override fun onFailed(e: UserInfoResult?) {
          handleLogoutFailure(e)
        }

        private fun handleLogoutSuccess(data: UserInfoResult?) {
          GsdkLogger.debug(TAG, "judgeLogout -> logout success")
          val service = ModuleManager.getService(IMainInternalService::class.java)
          service?.appLogUpdateCustomHeaders()
          // Success is reported with a null error code and a null error message.
          AccountEventReporter.reportLogoutResult(true, null, null)
          callback?.onLogoutSuccess()
        }

        private fun handleLogoutFailure(e: UserInfoResult?) {
          GsdkLogger.debugFormat(
            TAG,
            "judgeLogout -> logout fail, error info: %s",
            e ?: "null"
          )
          GAccountToast.newBuilder(
            appContext, e?.gsdkError?.extraErrorMessage
          )

          // The error code is turned into text, so extraErrorCode 1001 becomes "1001". Both fields
          // are null when e or its gsdkError is null.
          AccountEventReporter.reportLogoutResult(
            false, e?.gsdkError?.let { "${it.extraErrorCode}" },
            e?.gsdkError?.extraErrorMessage
          )

          callback?.onLogoutFailure()
        }
      })
    } else {
      GsdkLogger.debug(TAG, "judgeLogout -> no logout")
      // Being already logged out counts as success, so callers can go on the same way in both
      // cases.
      callback?.onLogoutSuccess()
    }
  }

  /**
   * judgeLogout calls onLogoutSuccess both after a real logout and when no logout was needed.
   */
  interface LogoutCallback {

    fun onLogoutSuccess()

    fun onLogoutFailure()
  }
}
