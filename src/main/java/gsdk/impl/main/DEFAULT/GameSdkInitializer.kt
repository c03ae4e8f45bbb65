/*
 * Bootstraps the game SDK in stages: lifecycle hooks, core module setup, AppLog/TeaAgent start-up,
 * then the device-id-dependent services once device registration reports an id. initSdk registers
 * a DeviceRegistrationListener whose callbacks feed onDeviceIdReady, which runs initAfterDid on a
 * background executor or directly on the main thread. initAfterDid initializes monitoring, fires
 * BootManager triggers, sends the launch log and reports success to the caller's callback exactly
 * once, guarded by bootDone. Shared state lives in this singleton's private fields (timestamps and
 * one-shot flags), so initSdk must run before the listener's ids can arrive and initCoreModules
 * before anything reading the SDK config.
 */
package gsdk.impl.main.DEFAULT

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.k
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.applog.ApplogUtils
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.CoreModuleIniter
import com.bytedance.ttgame.core.init.LifecycleCallbackAdapter
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.core.monitor.MonitorManager
import com.bytedance.ttgame.core.net.TTNetUtil
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.log.LogManager
import com.bytedance.ttgame.main.internal.log.ReleaseTree
import com.bytedance.ttgame.main.internal.log.ThreadAwareDebugTree
import com.bytedance.ttgame.main.internal.net.INetworkClient
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.boost.api.IBoostService
import com.bytedance.ttgame.module.gpm.api.IGPMService
import com.bytedance.ttgame.module.loccom.impl.LocationCommon
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.EventVerify
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaConfigBuilder
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.common.applog.AppLogMonitor
import gsdk.impl.core.DEFAULT.TeaUrlConfigProvider
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object GameSdkInitializer {

    /**
     * Set only after a successful initAfterDid; once true, later device-id events skip every step
     * except the CN storage check.
     */
    private var bootDone = false

    /**
     * One-shot guard for initAppLog; set at the very end, so it stays false if any earlier step
     * throws.
     */
    private var appLogReady: Boolean = false

    /**
     * Uptime at lifecycle registration; stays 0 when registerLifecycle never ran or ran outside
     * the main process.
     */
    private var appStartUptime = 0L

    /**
     * Ensures CnStorageHelper.initStorage runs at most once, and only after an install id exists.
     */
    private var cnStorageReady = false

    // Listener registered for device config updates
    private var deviceConfigListener: com.ss.android.deviceregister.DeviceRegister.DeviceRegistrationListener? = null

    /**
     * Wall-clock start of initSdk; paired with didReadyTime in the launch log to measure how long
     * the device id took.
     */
    private var initStartTime = 0L

    private var didReadyTime = 0L

    internal fun getAppStartUptime() = appStartUptime

    /**
     * The context must be an Application instance, since it is cast without a check.
     */
    internal fun registerLifecycle(app: Context) {
        if (!ProcessUtils.isInMainProcess(app)) return
        // ActivityLifecycleCallbacks can only register in main process for when sdk init.
        appStartUptime = SystemClock.uptimeMillis()
        (app as Application).registerActivityLifecycleCallbacks(UserInfoManager())
    }

    /**
     * Adapts device-registration events to this initializer. Each callback may hand a device id to
     * onDeviceIdReady and then always calls triggerBootIfIdsReady.
     */
    private class DeviceRegistrationListener(
            private val callback: ICallback<SdkEngineCallback>
    ) : com.ss.android.deviceregister.DeviceRegister.DeviceRegistrationListener {

        override fun onDeviceRegistrationInfoChanged(iid: String, did: String) {
            // An empty did is not forwarded, but the boot trigger check still runs.
            if (!TextUtils.isEmpty(did)) {
                onDeviceIdReady(did, callback)
            }
            triggerBootIfIdsReady()
        }

        override fun onRemoteConfigUpdate(isNewUser: Boolean, deviceExpire: Boolean) {
            // The id is read back from TeaAgent rather than passed in; it may still be empty,
            // which initAfterDid rejects.
            if (isNewUser) {
                val did = TeaAgent.getServerDeviceId()
                onDeviceIdReady(did, callback)
            }
            triggerBootIfIdsReady()
        }

        override fun onDidLoadLocally(useNewDid: Boolean) {
            if (useNewDid) {
                val did = TeaAgent.getServerDeviceId()
                onDeviceIdReady(did, callback)
            }
            triggerBootIfIdsReady()
        }
    }

    /**
     * Delegates to CoreModuleIniter; initCoreModules later relies on services resolved through
     * ModuleManager.
     */
    internal fun initBootManager(app: Context, sdkConfig: SdkConfig) {
        CoreModuleIniter.initBootManager(app, sdkConfig)
    }

    internal fun initCoreModules(app: Context) {
        // IMainInternalService is looked up with a hard cast, so this fails if the service is not
        // registered.
        val config = (ModuleManager.getService(IMainInternalService::class.java)
                as IMainInternalService).getSdkConfig()
        (ModuleManager.getService(IMainInternalService::class.java)
                as IMainInternalService).isDebug().let { ModuleManager.setDebug(it) }
        ChannelConstants.init(config)
        (ModuleManager.getService(IGameSdkConfigService::class.java)
                as IGameSdkConfigService).init(app)
        ApplogUtils.init(app, config)
        I18nUtils.init(app, config)
        LocationCommon.init(config)
        BaseAppLogContextHolder.getInstance().init(TeaAgentAdapter())
        // The system service is cast as non-null; networkOperator can be an empty string when no
        // SIM is present.
        val operator = (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator
        TTNetUtil.init(app, operator, config)
        TTNetUtil.setAppLogInfoContext(AppLogInfoContextImpl())
    }

    /**
     * Registers the listener before initAppLog calls TeaAgent.init, so it is in place before
     * device registration can report ids.
     */
    internal fun initSdk(app: Context, callback: ICallback<SdkEngineCallback>) {
        DeviceRegistrationListener(callback).also {
            deviceConfigListener = it
            com.ss.android.deviceregister.DeviceRegister.addOnDeviceConfigUpdateListener(it)
        }
        // CN flavor only: configures device-register shared storage with the two flags shown.
        if (FlavorUtilKt.isCnFlavor()) {
            com.ss.android.deviceregister.DeviceRegister.setSharedStorageConfig(false, true)
        }

        // Recorded here and consumed by sendLaunchLog as the first did_time value.
        initStartTime = System.currentTimeMillis()
        Timber.tag("gsdk_init")
                .d("initDidTime: $initStartTime")
        initAppLog(app as Application)
        app.registerActivityLifecycleCallbacks(LifecycleCallbackAdapter())
    }

    /**
     * Runs after every listener callback; BootManager trigger 16 fires each time both ids are
     * non-empty, so it can fire more than once.
     */
    internal fun triggerBootIfIdsReady() {
        val did = TeaAgent.getServerDeviceId()
        val iid = TeaAgent.getInstallId()
        if (!did.isNullOrEmpty() && !iid.isNullOrEmpty()) {
            Timber.tag("gsdk_init").d("both got did = $did, iid = $iid")
            BootManager.getInstance()
                    .onTrigger(16)
        }
    }

    /**
     * Off the main thread the work is handed to the executor from getExecutor(3); if the service
     * or executor is null the call does nothing.
     */
    internal fun onDeviceIdReady(did: String, callback: ICallback<SdkEngineCallback>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val executor = (ModuleManager.getService(IMainInternalService::class.java)
                    as? IMainInternalService)?.getExecutor(3)
            executor?.execute(InitRunnable(did, callback))
        } else {
            Timber.tag("gsdk_init").d("invoke from main Thread")
            initAfterDid(did, callback)
        }
    }

    /**
     * Synchronized on the GameSdkInitializer object, so concurrent calls from the executor and the
     * main thread run one after another and only the first with a non-empty did passes the
     * bootDone check.
     */
    @Synchronized
    private fun initAfterDid(did: String, callback: ICallback<SdkEngineCallback>) {
        if (FlavorUtilKt.isCnFlavor()) {
            val iid = TeaAgent.getInstallId()
            // The CN storage step runs before the bootDone check, so a later event can still
            // initialize storage once an install id shows up.
            if (!iid.isNullOrBlank() && !cnStorageReady) {
                CnStorageHelper.initStorage(SdkCoreData.appContext)
                cnStorageReady = true
            }
        }
        if (bootDone) return
        // Overwritten on every attempt that passes bootDone, including ones that then fail on an
        // empty did.
        didReadyTime = System.currentTimeMillis()
        Timber.tag("gsdk_init").d("getDidTime: $didReadyTime")
        // Returns without setting bootDone, leaving room for a later event to retry with a real
        // id.
        if (TextUtils.isEmpty(did)) {
            Timber.tag("gsdk_init").d("init after did ready fail, because did is empty")
            return
        }
        val sdkConfig = (ModuleManager.getService(IMainInternalService::class.java)
                as IMainInternalService).getSdkConfig()
        (ModuleManager.getService(ISdkMonitorLogService::class.java)
                as ISdkMonitorLogService).initMonitor(
                SdkCoreData.appContext, did, sdkConfig,
                null, SessionIdProvider
        )
        // Cache update comes before BootManager trigger 2 and MonitorManager init, which run in
        // this fixed order.
        CoreModuleIniter.updateCache()
        BootManager.getInstance().onTrigger(2)
        MonitorManager.initMonitor(SdkCoreData.appContext, FlavorUtilKt.isI18nFlavor(), sdkConfig)
        if (FlavorUtilKt.isCnFlavor()) {
            LogManager.init(SdkCoreData.appContext)
        }
        Timber.tag("gsdk_init")
                .d("基础服务初始化成功, did is = $did")
        // Example: initStartTime 1000 and didReadyTime 1500 give did_time "[1000, 1500, 500]".
        sendLaunchLog("backend", initStartTime, didReadyTime)
        SdkEngineCallback().run {
            this.did = did
            this.code = 0
            callback.onSuccess(this)
        }
        // Set after callback.onSuccess, so an exception thrown by the callback leaves bootDone
        // false.
        bootDone = true
        (ModuleManager.getService(IAccountService::class.java) as? IAccountService)?.initAfterDidReady(SdkCoreData.appContext, did)
    }

    /**
     * Carries the did and callback into the executor so initAfterDid runs off the main thread.
     */
    private class InitRunnable(
            private val did: String, private val callback: ICallback<SdkEngineCallback>
    ) : Runnable {
        override fun run() {
            Timber.tag("gsdk_init").d("Not invoke from main Thread")
            initAfterDid(did, callback)
        }
    }

    /**
     * Not synchronized; only the appLogReady flag keeps it from running twice.
     */
    internal fun initAppLog(context: Context) {
        if (appLogReady) {
            return
        }
        val config = (ModuleManager.getService(IMainInternalService::class.java)
                as IMainInternalService).getSdkConfig()
        Logger.setLogLevel(if (config.mIsDebug) 2 else 6)
        // Logger, session hook and network client are installed before TeaAgent.init, so AppLog
        // uses them from its first request.
        AppLog.addSessionHook(SdkCoreData.getInstance())
        AppLog.setLogger(
                AppLogLoggerAdapter((ModuleManager.getService(IGLogService::class.java)
                        as IGLogService))
        )
        val logClient = (ModuleManager.getService(INetService::class.java)
                as INetService).newTTLogNetworkClient(context)
        k.setDefault(NetworkClientAdapter(logClient))
        // Encryption is chosen per call by EncryptConfig; see getEncryptSwitch for the cases.
        val teaConfig = TeaConfigBuilder.create(context, true, TeaUrlConfigProvider.getUrlConfig(), TeaConfigCallback(context, config))
                .setEncryptConfig(
                        EncryptConfig(context)
                )
                .setReleaseBuild("XXXX")
                .setAnonymous(true)
                .build()

        AppLog.mLaunchFrom = 1

        AppLog.setFakePackage(config.packageName)

        // Location headers come from shared preferences saved earlier, applied before TeaAgent
        // starts sending.
        updateLocationHeaders(context)

        TeaAgent.init(teaConfig)

        // Reads the event_send_host preference (empty by default) as the verify URL; verification
        // is enabled only when it is non-empty.
        EventVerify.inst()
                .setEventVerifyUrl(SpUtil.getSharedPreferences("event_send_host", context, ""))
        EventVerify.inst().setEnable(hasEventSendHost(context))

        // AppLog monitoring is attached 10 seconds later on the scheduler instead of during
        // start-up.
        SchedulerService.getInstance()
                .scheduledExecutor.schedule(
                        AppLogMonitorSetupRunnable(context),
                        10000L,
                        TimeUnit.MILLISECONDS
                )

        appLogReady = true
        Timber.tag("gsdk_init")
                .d("init app log success")
    }

    internal fun initCache(context: Context) {
        CoreModuleIniter.initCache(context)
    }

    /**
     * Supplies the current AppLog session key to the monitor service on demand; may return null.
     */
    private object SessionIdProvider : ISdkMonitorLogService.DataProvider {
        override fun provideSessionId(): String? {
            return AppLog.getSessionKey()
        }
    }

    internal fun sendLaunchLog(launchType: String, init_time: Long, get_did_time: Long) {
        val params = JSONObject()
        try {
            params.put("launch_type", launchType)
            params.put("growth_deepevent", "1")
            // Falls back to "____" when the config service holds an empty login id; the service is
            // hard-cast and looked up twice.
            val loginId = if ((ModuleManager.getService(IGameSdkConfigService::class.java)
                            as IGameSdkConfigService).loginId.isNotEmpty()) (ModuleManager.getService(IGameSdkConfigService::class.java)
                    as IGameSdkConfigService).loginId else "____"
            params.put("login_id", loginId)

            params.put("did_time", mutableListOf(init_time, get_did_time, get_did_time - init_time).toString())
        } catch (e: JSONException) {
            Timber.e("send launch log error:" + e.cause + " " + e.localizedMessage)
        }
        Timber.tag("AppLog").d("send mgame_launch event, params: %s", params)

        (ModuleManager.getService(IMainInternalService::class.java) as? IMainInternalService)?.sendLog("launch", params)
    }

    /**
     * Opens the "sn_sdk_init"/"m_init" cost measurement that reportInitMonitor closes on success.
     */
    internal fun reportInitStart() {
        val monitorService = (ModuleManager.getService(IGPMService::class.java)
                as? IGPMService)
        monitorService?.monitorCostStart("sn_sdk_init", "m_init", "", null)
    }

    /**
     * Success sends the cost end plus a success rate; failure sends only a failure rate, so the
     * cost started in reportInitStart stays unclosed.
     */
    internal fun reportInitMonitor(code: Int, message: String, success: Boolean) {
        try {
            val statusParams = HashMap<String, Any?>().apply {
                put("code", code)
                put("message", message)
            }
            val gameSdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
                    as? IGameSdkConfigService
            // login_id is added only when the config service exists and its id is non-empty.
            if (gameSdkConfigService != null && !TextUtils.isEmpty(gameSdkConfigService.loginId)) {
                val loginId: String = gameSdkConfigService.loginId
                statusParams["login_id"] = loginId
            }

            // Without the GPM service nothing is reported.
            val monitorService = (ModuleManager.getService(IGPMService::class.java) as? IGPMService)
                    ?: return
            try {
                if (success) {
                    monitorService.monitorCostEnd(
                            "sn_sdk_init", "m_init", "", statusParams
                    )
                    monitorService.monitorRateSuccess("sn_sdk_init_success", "m_init", statusParams)
                } else {
                    monitorService.monitorRateFailed("sn_sdk_init_success", "m_init", statusParams)
                }
            } catch (e: Throwable) {
                Timber.tag("gsdk_init").e("traceInitMonitor error, ", e.toString())
            }
        } catch (throwable: Throwable) {
            Timber.tag("gsdk_init").e("traceInitMonitor error, ", throwable.toString())
        }
    }

    /**
     * Shared by initAppLog and EncryptConfig; true means a verify host is stored in preferences.
     */
    private fun hasEventSendHost(context: Context): Boolean {
        return !TextUtils.isEmpty(SpUtil.getSharedPreferences("event_send_host", context, ""))
    }

    internal fun plantTimberTree() {
        // Plants at most one tree: if any tree already exists, nothing is added.
        if (Timber.treeCount() == 0) {
            if (SdkCoreData.getInstance().isDebug) {
                Timber.plant(ThreadAwareDebugTree())
            } else {
                Timber.plant(ReleaseTree())
            }
        }
    }

    internal fun optimizeVm(context: Context) {
        // Safe casts mean a missing IBoostService is skipped silently; the warning is logged only
        // when one of the calls throws.
        kotlin.runCatching {
            (ModuleManager.getService(IBoostService::class.java) as? IBoostService)?.disableClassVerify(context)
            (ModuleManager.getService(IBoostService::class.java) as? IBoostService)?.shrinkVM(context)
        }.onFailure {
            Log.w("gsdk_init", "you didn't assemble boost module")
        }
    }

    /**
     * Pushes the four stored location values (country, province, city, country code) into AppLog
     * custom headers.
     */
    private fun updateLocationHeaders(context: Context?) {
        ApplogUtils.updateCustomHeadersLocation(SpUtil.getSharedPreferences("location_country", context),
                SpUtil.getSharedPreferences("location_province", context),
                SpUtil.getSharedPreferences("location_city", context),
                SpUtil.getSharedPreferences("location_country_code", context))
    }

    /**
     * Example: debug build gives encryption off; release with event_send_host set gives off;
     * release without it gives on.
     */
    private class EncryptConfig(private val context: Context) : AppLog.ILogEncryptConfig {
        override fun getEncryptSwitch(): Boolean {
            return if ((ModuleManager.getService(IMainInternalService::class.java)
                            as IMainInternalService).isDebug()) false else !hasEventSendHost(context)
        }

        override fun getRecoverySwitch(): Boolean {
            return true
        }

        override fun getEventV3Switch(): Boolean {
            return true
        }
    }

    /**
     * Bridges the k network interface to the SDK's INetworkClient; the reason argument is ignored
     * except in postDataStream.
     */
    private class NetworkClientAdapter(private val client: INetworkClient) : k() {
        override fun get(
                url: String?, queryMap: MutableMap<String, String>?, reason: k.a_2?
        ): String? {
            return client.get(url, queryMap)
        }

        override fun post(
                url: String?, list: MutableList<Pair<String, String>>?, headerMap: MutableMap<String, String>?,
                reason: k.a_2?
        ): String? {
            return client.post(url, list, headerMap)
        }

        override fun post(url: String?, bytes: ByteArray?, headerMap: MutableMap<String, String>?, reason: k.a_2?): String? {
            return client.post(url, bytes, headerMap)
        }

        override fun postDataStream(
                url: String?, bytes: ByteArray?,
                headerMap: MutableMap<String, String>?, reason: k.a_2?
        ): ByteArray? {
            // A null reason or addCommonParams false both give false.
            val withCommonParams = if (reason?.addCommonParams == true) true else false
            return client.postDataStream(url, bytes, headerMap, withCommonParams)
        }
    }

    /**
     * Routes AppLog output to IGLogService under the "AppLog" tag; null messages are dropped and
     * throwables are never forwarded.
     */
    private class AppLogLoggerAdapter(
            private val logService: IGLogService
    ) : com.ss.android.common.util.a_2 {
        override fun v(msg: String?, throwable: Throwable?) {
            msg?.let { logService.v("AppLog", it) }
        }

        override fun d(msg: String?, throwable: Throwable?) {
            msg?.let { logService.d("AppLog", it) }
        }

        override fun i(msg: String?, throwable: Throwable?) {
            msg?.let { logService.i("AppLog", it) }
        }

        override fun w(msg: String?, throwable: Throwable?) {
            msg?.let { logService.w("AppLog", it) }
        }

        override fun e(msg: String?, throwable: Throwable?) {
            msg?.let { logService.e("AppLog", it) }
        }
    }

    /**
     * Runs once, 10 seconds after initAppLog, attaching an uploader that re-sends monitor data as
     * V3 events.
     */
    private class AppLogMonitorSetupRunnable(private val context: Context) : Runnable {
        override fun run() {
            AppLogMonitor.setContextAndUploader(context, MonitorUploader())
        }

        private class MonitorUploader : com.bytedance.applog.monitor.b {
            override fun onUpload(monitorDataList: MutableList<com.bytedance.applog.monitor.d?>?): Boolean {
                // Returns true for any non-empty list, even one made up only of null entries,
                // which are skipped; null or empty returns false.
                return if (monitorDataList != null && monitorDataList.isNotEmpty()) {
                    for (monitorData in monitorDataList) {
                        if (monitorData != null) {
                            AppLogNewUtils.onEventV3(monitorData.event, monitorData.jsonObject)
                        }
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Gives TTNetUtil its AppLog data; every method delegates to ApplogUtils or the TeaAgent
     * registered in initCoreModules.
     */
    class AppLogInfoContextImpl : TTNetUtil.AppLogInfoContext {
        override fun getCustomHeaders(): Bundle? {
            return ApplogUtils.getCustomHeaders()
        }

        override fun getAppsFlyerUID(context: Context): String? {
            return ApplogUtils.getAppsFlyerUID(context)
        }

        override fun getAdjustDid(): String? {
            return ApplogUtils.getAdjustDid()
        }

        override fun addCommonParams(url: String?, isApi: Boolean): String {
            return BaseAppLogContextHolder.getInstance().fetchTeaAgent().addCommonParams(url, isApi)
        }
    }
}
