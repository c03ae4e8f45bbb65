/*
 * Reports real-name verification outcomes as analytics events. Each report method builds a
 * JSONObject of its fields and passes it to the core internal service's sendLog under a fixed
 * event name. The service is looked up through ModuleManager on the first report, and if it is
 * absent, reports are dropped silently.
 */
package gsdk.impl.account.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import org.json.JSONObject
import timber.log.Timber

object RealNameLogger {
    private const val USER_CHECK_EVENT = "real_name_verify_user_check"
    private const val GAME_CHECK_EVENT = "real_name_verify_game_check"
    private const val SUCCESS_CLIENT_EVENT = "real_name_verify_success_client"
    private const val FAIL_CLIENT_EVENT = "real_name_verify_fail_client"

    private const val KEY_STATUS = "status"
    private const val KEY_IS_VERIFIED = "is_verified"
    private const val KEY_SKIP_FLAG = "skip_flag"
    private const val KEY_UI_FLAG = "ui_flag"
    private const val KEY_ERROR_CODE = "error_code"
    private const val KEY_ERROR_MSG = "error_msg"

    /**
     * The lookup waits until a report is actually sent. A null result is cached too, so later
     * reports stay dropped.
     */
    private val serviceLazy: Lazy<ICoreInternalService?> = lazy { ServiceLazyHolder.getService() }


    fun reportUserCheck(status: Boolean, isVerified: Boolean, errorCode: Int, errorMsg: String?) {
        val eventParams = JSONObject().also {
            try {
                // Booleans are sent as 1 or 0, while the error code below is sent as its decimal
                // string.
                it.put(KEY_STATUS, if (status) 1 else 0)
                it.put(KEY_IS_VERIFIED, if (isVerified) 1 else 0)
                it.put(KEY_ERROR_CODE, errorCode.toString())
                // A null errorMsg leaves the key out, because JSONObject.put with a null value
                // removes the mapping.
                it.put(KEY_ERROR_MSG, errorMsg)
            } catch (e: Exception) {
                // A failed put is only logged, and the event is still sent with whatever fields
                // were added before the failure.
                Timber.tag(RealNameConstants.TAG).e(e)
            }
        }

        getService()?.sendLog(USER_CHECK_EVENT, eventParams)
    }

    fun reportGameCheck(status: Boolean, skipFlag: Int, uiFlag: Int) {
        val eventParams = JSONObject().also {
            try {
                it.put(KEY_STATUS, if (status) 1 else 0)
                it.put(KEY_SKIP_FLAG, skipFlag)
                it.put(KEY_UI_FLAG, uiFlag)
            } catch (e: Exception) {
                Timber.tag(RealNameConstants.TAG).e(e)
            }
        }

        getService()?.sendLog(GAME_CHECK_EVENT, eventParams)
    }

    fun reportSuccessClient(uiFlag: Int, skipFlag: Int) {
        val eventParams = JSONObject().also {
            try {
                it.put(KEY_UI_FLAG, uiFlag)
                it.put(KEY_SKIP_FLAG, skipFlag)
            } catch (e: Exception) {
                Timber.tag(RealNameConstants.TAG).e(e)
            }
        }

        getService()?.sendLog(SUCCESS_CLIENT_EVENT, eventParams)
    }

    fun reportFailClient(uiFlag: Int, skipFlag: Int, errorCode: Int, errorMsg: String?) {
        val eventParams = JSONObject().also {
            try {
                it.put(KEY_UI_FLAG, uiFlag)
                it.put(KEY_SKIP_FLAG, skipFlag)
                it.put(KEY_ERROR_CODE, errorCode.toString())
                it.put(KEY_ERROR_MSG, errorMsg)
            } catch (e: Exception) {
                Timber.tag(RealNameConstants.TAG).e(e)
            }
        }

        getService()?.sendLog(FAIL_CLIENT_EVENT, eventParams)
    }

    private fun getService(): ICoreInternalService? = serviceLazy.value

    private object ServiceLazyHolder {
        fun getService(): ICoreInternalService? =
            ModuleManager.getService(ICoreInternalService::class.java)
    }

}
