/*
 * Sends login metrics to the GPM service under the scene m_login. Success and failure counts go to
 * the statistics event, and a start and end pair times a login under the cost event. Each public
 * method builds the same extra map: the login way, plus the ui flag and region added by
 * addCommonParams. Exceptions inside each method are caught and logged as warnings, so a reporting
 * failure does not reach the caller.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.module.gpm.api.IGPMService

object LoginSceneReportManager {
    private const val tag = "TTGPMLoginSceneReportManager"

    /**
     * These interfaces only group constants: callers read them through the companion, as in
     * LoginEventNames.statisticsEventName.
     */
    interface LoginEventNames {
        companion object LoginEventNamesHolder {
            const val statisticsEventName = "sn_login_statistics"
            const val costEventName = "sn_login_cost"
        }
    }

    interface LoginReportKeys {
        companion object LoginReportKeysHolder {
            // 参与上报的 UI_FLAG
            const val uiFlagKey = "ui_flag"
            // 是否为 CN 包
            const val regionKey = "region"
            // 当前登录方式
            const val loginWayKey = "login_way"
        }
    }

    /**
     * All four reports use this one scene name.
     */
    private const val loginScene = "m_login"

    @JvmStatic
    fun reportLoginSuccess(loginType: String?) {
        try {
            // A null login type becomes an empty string, so the login_way key is always present in
            // the map.
            val extra = mutableMapOf<String, Any?>(
                LoginReportKeys.loginWayKey to (loginType ?: "")
            )
            addCommonParams(extra)
            // With ?., the report is skipped with no log when no GPM service is registered.
            ModuleManager.getService(IGPMService::class.java)?.monitorRateSuccess(
                LoginEventNames.statisticsEventName,
                loginScene,
                extra
            )
        } catch (e: Exception) {
            GsdkLogger.warn(tag, "reportLoginSuccess -> error info: $e")
        }
    }

    @JvmStatic
    fun reportLoginFail(loginType: String?) {
        try {
            val extra = mutableMapOf<String, Any?>(
                LoginReportKeys.loginWayKey to (loginType ?: "")
            )
            addCommonParams(extra)
            ModuleManager.getService(IGPMService::class.java)?.monitorRateFailed(
                LoginEventNames.statisticsEventName,
                loginScene,
                extra
            )
        } catch (e: Exception) {
            GsdkLogger.warn(tag, "reportLoginFail -> error info: $e")
        }
    }

    @JvmStatic
    fun loginCostStart(loginType: String?) {
        try {
            val extra = mutableMapOf<String, Any?>(
                LoginReportKeys.loginWayKey to (loginType ?: "")
            )
            addCommonParams(extra)
            // loginCostEnd passes the same cost event, scene and empty string, and differs only in
            // calling monitorCostEnd.
            ModuleManager.getService(IGPMService::class.java)?.monitorCostStart(
                LoginEventNames.costEventName,
                loginScene,
                "",
                extra
            )
        } catch (e: Exception) {
            GsdkLogger.warn(tag, "loginCostStart -> error info: $e")
        }
    }

    @JvmStatic
    fun loginCostEnd(loginType: String?) {
        try {
            val extra = mutableMapOf<String, Any?>(
                LoginReportKeys.loginWayKey to (loginType ?: "")
            )
            addCommonParams(extra)
            ModuleManager.getService(IGPMService::class.java)?.monitorCostEnd(
                LoginEventNames.costEventName,
                loginScene,
                "",
                extra
            )
        } catch (e: Exception) {
            GsdkLogger.warn(tag, "loginCostEnd -> error info: $e")
        }
    }

    /**
     * The !! throws here if IGameSdkConfigService is missing. Every caller runs this inside its
     * try, so only that report is lost. region is 1 for a CN build and 0 otherwise.
     */
    private fun addCommonParams(extra: MutableMap<String, Any?>?) {
        extra?.apply {
            val gameSdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
            put(LoginReportKeys.uiFlagKey, gameSdkConfigService.uiFlag)
            put(LoginReportKeys.regionKey, if (isCnFlavor()) 1 else 0)
        }
    }
}
