/*
 * Implements the SDK's public entry points by handing each call to services found through
 * ModuleManager, and wraps every public method in matching onApiEnter and onApiExit calls to
 * moduleApiMonitor. Start-up runs in a fixed order. setSDKConfig may supply overrides first.
 * initAfterAttachBaseContext then parses the config, sets up core data, cache, boot manager and
 * lifecycle. init comes last: it sets up networking and, in the main process only, the device-ID
 * request and environment flags. The config field and the two AtomicBoolean flags carry state
 * between these calls, and initWrapper gates the success callback.
 */
package com.bytedance.ttgame.channel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.ConfigParserCommon
import com.bytedance.ttgame.core.init.CoreModuleIniter
import com.bytedance.ttgame.core.init.InitResultUtils
import com.bytedance.ttgame.core.init.InitTimerUtils
import com.bytedance.ttgame.core.init.InitWraper
import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.core.net.TTNetUtil
import com.bytedance.ttgame.core.net.TTRetrofitFactory
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.rocketapi.IRocketMiniApi
import com.bytedance.ttgame.rocketapi.callback.ILibLoader
import com.bytedance.ttgame.rocketapi.callback.InitCallback
import com.bytedance.ttgame.rocketapi.callback.InitResult
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

import timber.log.Timber

class RocketMiniChannel : IRocketMiniApi {
    private val TAG = "gsdk_init"
    /**
     * Set only by initAfterAttachBaseContext; init dereferences it with !! on the device-ID paths,
     * so init must come after that method.
     */
    private var config: ConfigParserCommon.Config? = null
    /**
     * Held as given until initAfterAttachBaseContext merges it into the parsed config; a map set
     * after that call has no effect on it.
     */
    private var mSDKConfigMap: Map<String, Any>? = null
    /**
     * Becomes true at the end of the first init run; from then on, every init call takes the
     * repeat path.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Ensures the device-ID request and its timer are started at most once per instance; nothing
     * shown ever resets it.
     */
    private val didRequesting = AtomicBoolean(false)
    internal var initCallback: InitCallback? = null
    /**
     * Bound to the main looper, so device-ID results posted through it run on the main thread,
     * whatever thread delivered them.
     */
    internal var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the channel and device-ID success flags; init reports success only when both are set.
     */
    internal var initWrapper: InitWraper = InitWraper()
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * First looked up at construction, before any app context is set, and looked up again in
     * initAfterAttachBaseContext.
     */
    private var lifecycleService: ILifecycleService? =
        ModuleManager.getService(ILifecycleService::class.java)

    /**
     * Only records the map. Call it before initAfterAttachBaseContext for the overrides to apply;
     * a null or empty map is skipped there.
     */
    override fun setSDKConfig(sdkConfigMap: Map<String, Any>) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "setSDKConfig",
            arrayOf("java.util.Map"),
            "void"
        )
        mSDKConfigMap = sdkConfigMap
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "setSDKConfig",
            arrayOf("java.util.Map"),
            "void"
        )
    }

    /**
     * Returns null if no ICoreInternalService is registered.
     */
    override fun getSDKConfig(): SdkConfig? {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "getSDKConfig",
            arrayOf(),
            "com.bytedance.ttgame.core.SdkConfig"
        )
        val coreService = ModuleManager.getService(
            ICoreInternalService::class.java
        )
        val ret = coreService?.sdkConfig
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "getSDKConfig",
            arrayOf(),
            "com.bytedance.ttgame.core.SdkConfig"
        )
        return ret
    }

    /**
     * Fixed order: parse and merge config, set up core data and debug mode, set up cache and boot
     * manager, set up Timber, register lifecycle, then fire the boot triggers 8 and 32. Later
     * steps read state that earlier steps set.
     */
    override fun initAfterAttachBaseContext(application: Context) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "initAfterAttachBaseContext",
            arrayOf("android.content.Context"),
            "void"
        )
        // The application context is what gets stored in ModuleManager and SdkCoreData, not the
        // context passed in.
        val context = application.applicationContext
        ModuleManager.setAppContext(context)
        // Looked up again after setAppContext, so the lifecycle service is fetched once the
        // manager has a context.
        lifecycleService = ModuleManager.getService(
            ILifecycleService::class.java
        )

        val parseCommon = ConfigParserCommon()
        config = parseCommon.parseConfig(context)
        // Overrides from setSDKConfig are applied onto the file-parsed config; if the map is null
        // or empty, the parsed values stand unchanged.
        if (mSDKConfigMap != null && !mSDKConfigMap.isNullOrEmpty()) {
            parseCommon.updateSDKConfig(config, mSDKConfigMap)
        }
        SdkCoreData.getInstance().init(context, config?.sdkConfig, config?.channelConfig)
        // Debug is off when the config or its sdkConfig is missing.
        ModuleManager.setDebug(config?.sdkConfig?.mIsDebug ?: false)

        // Reads the flag set by enableCacheService, so that call must come before this one to take
        // effect.
        if (SdkCoreData.getInstance().isEnableCacheService) {
            CoreModuleIniter.initCache(context)
        }
        // Needs a parsed sdkConfig; a null config makes the !! throw at this point.
        CoreModuleIniter.initBootManager(context, config?.sdkConfig!!)

        CoreModuleIniter.initAfterConfigReady(context)
        CoreModuleIniter.initTimber()

        // Lifecycle init and the activity callback registration happen only when an sdkConfig
        // exists.
        if (config?.sdkConfig != null) {
            lifecycleService?.init(context, config?.sdkConfig!!)
            lifecycleService?.registerActivityLifecycleCallbacks(MainActivityTaskLifecycleCallback())
        }

        // start init bootTask (attach base context triggers)
        BootManager.getInstance().onTrigger(8)
        BootManager.getInstance().onTrigger(32)

        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "initAfterAttachBaseContext",
            arrayOf("android.content.Context"),
            "void"
        )
    }

    /**
     * Passes mainProcessName to ProcessUtils before the shared setup runs, then delegates to the
     * one-argument overload.
     */
    override fun initAfterAttachBaseContext(application: Context, mainProcessName: String) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "initAfterAttachBaseContext",
            arrayOf("android.content.Context", "java.lang.String"),
            "void"
        )
        ProcessUtils.changeMainRunningProcessName(mainProcessName)
        initAfterAttachBaseContext(application)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "initAfterAttachBaseContext",
            arrayOf("android.content.Context", "java.lang.String"),
            "void"
        )
    }

    override fun init(application: Context, initCallback: InitCallback) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "init",
            arrayOf(
                "android.content.Context",
                "com.bytedance.ttgame.rocketapi.callback.InitCallback"
            ),
            "void"
        )
        val context = application.applicationContext
        // Used only on the repeat path below; a first run keeps and calls the unwrapped callback
        // instead.
        val callback: InitCallback = InitCallbackWrapper(initCallback)
        //avoid multi-init
        if (initialized.get()) {
            // In a non-main process a repeat call returns without calling the callback at all.
            Timber.tag(TAG).i("gsdk has already been initialized! retry get init result")
            if (!ProcessUtils.isInMainProcess(context)) {
                moduleApiMonitor.onApiExit(
                    "core:impl:DEFAULT",
                    "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
                    "com.bytedance.ttgame.channel.RocketMiniChannel",
                    "init",
                    arrayOf(
                        "android.content.Context",
                        "com.bytedance.ttgame.rocketapi.callback.InitCallback"
                    ),
                    "void"
                )
                return
            }
            // The main process answers a repeat call at once when a device ID is already known.
            // Otherwise it registers the device again and starts the init timer with the retry
            // flag set to true, and the result arrives through the wrapped callback.
            if (!TextUtils.isEmpty(getDeviceID())) {
                callback.onSuccess(InitResultUtils.getSucInitResult(getDeviceID()))
            } else {
                com.ss.android.deviceregister.DeviceRegister.updateDeviceInfo()
                val didCallback: ICallback<SdkEngineCallback> = InitCallbckICallback(callback)
                // The repeat path starts the timer with true; the first run's initDid starts it
                // with false. config must already be set here.
                InitTimerUtils.startTimer(config!!.sdkConfig, didCallback, true)
            }
            moduleApiMonitor.onApiExit(
                "core:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
                "com.bytedance.ttgame.channel.RocketMiniChannel",
                "init",
                arrayOf(
                    "android.content.Context",
                    "com.bytedance.ttgame.rocketapi.callback.InitCallback"
                ),
                "void"
            )
            return
        }
        // Networking is set up in every process before the cache update and the main-process
        // block.
        CoreModuleIniter.initNet(context)

        //init cache update
        if (SdkCoreData.getInstance().isEnableCacheService) {
            CoreModuleIniter.updateCache()
        } // end init cache update
        // The raw callback, not the wrapper, is stored in the internal field.
        this.initCallback = initCallback
        val isInMainProcess = ProcessUtils.isInMainProcess(context)
        // Only the main process with a parsed sdkConfig sets up the network factory, config
        // service values, device ID, toasts and stored environment flags. Other processes skip
        // straight to boot trigger 1.
        if (isInMainProcess && config != null && config?.sdkConfig != null) {
            val pref = context.getSharedPreferences(
                "shared_prefs_doraemon",
                Context.MODE_PRIVATE
            )
            // Both values come from the same preferences file that the last-used flags are written
            // to further down.
            val boeOpen = pref.getBoolean("boe_flag_open", false)
            // The elvis covers a null value stored under the key; the getString default covers a
            // missing key. Both fall back to "prod".
            val header = pref.getString("boe_header", "prod") ?: "prod"

            TTRetrofitFactory.init(
                context.packageName,
                AppInfoUtil.getAppVersionCode(context).toString(),
                boeOpen,
                header
            )

            //add patch version and doraemon info
            val patchVersion = SpUtil.getSharedPreferences("gm_patch_version", context)
            // Each getService call here uses !!, so IGameSdkConfigService must be registered or
            // init throws.
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setGMPatchVersion(
                patchVersion
            )

            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(
                -1
            )
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setBoeHeader(
                header
            )
            // end of add patch version and doraemon info

            //start init DID
            initDid(context)

            // Shows up to three short toasts, one each for the sandbox flag, the boe flag and
            // debug mode. Toast needs a Looper thread, such as the main thread.
            if (config!!.sdkConfig!!.mIsSandBox) {
                Toast.makeText(context, "当前所处的环境为沙箱环境", Toast.LENGTH_SHORT).show()
            }
            if (config!!.sdkConfig!!.mIsBoe) {
                Toast.makeText(context, "当前所处的环境为Boe环境", Toast.LENGTH_SHORT).show()
            }
            if (SdkCoreData.getInstance().isDebug) {
                Toast.makeText(context, "开启debug模式", Toast.LENGTH_SHORT).show()
            }

            // Stores this run's boe and sandbox flags under the "_last" keys. The boe_flag_open
            // and boe_header keys read above are separate.
            SpUtil.setSharedPreferences(
                "shared_prefs_doraemon",
                "is_boe_last",
                config!!.sdkConfig!!.mIsBoe,
                application.applicationContext
            )

            SpUtil.setSharedPreferences(
                "shared_prefs_doraemon",
                "is_sandbox_last",
                config!!.sdkConfig!!.mIsSandBox,
                application.applicationContext
            )

        }
        // start core init after Sdk config ready
        BootManager.getInstance().onTrigger(1)

        lifecycleService?.afterSdkInitialized()

        // Set only after all setup above. Until then, a concurrent second call still sees false
        // and runs the full path.
        initialized.compareAndSet(false, true)
        // Creates a client UUID only if none exists, so an existing one is kept.
        tryAddClientUUid()
        initWrapper.isChannelInitSuccess = true
        // Success is reported here only if the device-ID step has already marked success.
        // Otherwise this method delivers no success, and no failure path is shown in it.
        if (initWrapper.isDidInitSuccess) {
            initCallback.onSuccess(InitResult())
        }


        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "init",
            arrayOf("android.content.Context", "com.bytedance.ttgame.rocketapi.callback.InitCallback"),
            "void"
        )
    }

    /**
     * Null if the core service is missing. The repeat path in init treats null and empty the same
     * way.
     */
    override fun getDeviceID(): String? {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "getDeviceID",
            arrayOf(),
            "java.lang.String"
        )
        val coreService = ModuleManager.getService(
            ICoreInternalService::class.java
        )
        val did = coreService?.deviceId
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "getDeviceID",
            arrayOf(),
            "java.lang.String"
        )
        return did
    }

    override fun <T : IModuleApi?> getComponent(c: Class<T>): T {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "getComponent",
            arrayOf("java.lang.Class"),
            "com.bytedance.ttgame.framework.module.spi.IModuleApi"
        )
        // Unchecked cast of whatever ModuleManager returns for c; a wrong registration shows up at
        // the caller's use, not here.
        val ret = ModuleManager.getPublicService(c) as T
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "getComponent",
            arrayOf("java.lang.Class"),
            "com.bytedance.ttgame.framework.module.spi.IModuleApi"
        )
        return ret
    }

    /**
     * Passes the loader, null included, to the core service; the call does nothing if that service
     * is absent.
     */
    override fun setLibraryLoader(loader: ILibLoader?) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "setLibraryLoader",
            arrayOf("com.bytedance.ttgame.rocketapi.callback.ILibLoader"),
            "void"
        )
        val coreService = ModuleManager.getService(
            ICoreInternalService::class.java
        )
        coreService?.setLibraryLoader(loader)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "setLibraryLoader",
            arrayOf("com.bytedance.ttgame.rocketapi.callback.ILibLoader"),
            "void"
        )
    }

    /**
     * Reads the current client UUID and sets a new one only when that read returns null.
     */
    private fun tryAddClientUUid() {
        Timber.tag("Channel").d("tryAddClientUUid -> ")
        if (TTNetUtil.getClientUUID() == null) {
            TTNetUtil.setClientUUID(TTNetUtil.createNewUUID())
        }
    }

    private fun initDid(context: Context) {
        // compareAndSet lets only the first caller through, so the request and timer start once
        // even if initDid is reached again.
        if (didRequesting.compareAndSet(false, true)) {
            val didCallback: ICallback<SdkEngineCallback> = object : ICallback<SdkEngineCallback> {
                override fun onSuccess(sdkEngineCallback: SdkEngineCallback) {
                    // Both outcomes go through mainHandler, so the runnables run on the main
                    // thread, in post order, with this channel and the engine result.
                    mainHandler.post(
                        InitDidSuccessRunnable(
                            this@RocketMiniChannel, sdkEngineCallback
                        )
                    )
                }

                override fun onFailed(sdkEngineCallback: SdkEngineCallback) {
                    mainHandler.post(
                        InitDidFailedRunnable(
                            this@RocketMiniChannel, sdkEngineCallback
                        )
                    )
                }
            }
            // The request and the timer share one callback, so results from either source go to
            // the same two runnables.
            CoreModuleIniter.initDid(context, didCallback)
            // false marks a first-run timer; the repeat path in init passes true.
            InitTimerUtils.startTimer(config!!.sdkConfig, didCallback, false)
        }
    }
    /**
     * Clears both gate flags. After this, init's success check fails until both flags are set
     * again.
     */
    fun clearInitWraper() {
        initWrapper.isChannelInitSuccess = false
        initWrapper.isDidInitSuccess = false
    }

    /**
     * Passes all four arguments unchanged to the monitor log service; the call does nothing if
     * that service is not registered.
     */
    override fun monitorEvent(
        event: String?,
        tags: JSONObject?,
        values: JSONObject?,
        extValueLong: JSONObject?
    ) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "monitorEvent",
            arrayOf("java.lang.String", "org.json.JSONObject","org.json.JSONObject","org.json.JSONObject"),
            "void"
        )
        val service = ModuleManager.getService(
            ISdkMonitorLogService::class.java
        )
        service?.monitorEvent(event, tags, values, extValueLong)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "monitorEvent",
            arrayOf("java.lang.String", "org.json.JSONObject","org.json.JSONObject","org.json.JSONObject"),
            "void"
        )
    }

    /**
     * Only stores the flag in SdkCoreData; this method itself does nothing else with it.
     */
    override fun enableCronet(enableCronet: Boolean) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "enableCronet",
            arrayOf("boolean"),
            "void"
        )
        SdkCoreData.getInstance().isEnableCronet = enableCronet
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "enableCronet",
            arrayOf("boolean"),
            "void"
        )
    }

    /**
     * Sets the flag that initAfterAttachBaseContext and init read, so it must come before them to
     * take effect.
     */
    override fun enableCacheService(enableCache: Boolean) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "enableCacheService",
            arrayOf("boolean"),
            "void"
        )
        SdkCoreData.getInstance().isEnableCacheService = enableCache
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "enableCacheService",
            arrayOf("boolean"),
            "void"
        )
    }

    /**
     * Passes the event and log unchanged to the monitor log service; the call does nothing if that
     * service is absent.
     */
    override fun monitorCommonLog(event: String?, log: JSONObject?) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "monitorCommonLog",
            arrayOf("java.lang.String", "org.json.JSONObject"),
            "void"
        )
        val service = ModuleManager.getService(
            ISdkMonitorLogService::class.java
        )
        service?.monitorCommonLog(event, log)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketMiniApi",
            "com.bytedance.ttgame.channel.RocketMiniChannel",
            "monitorCommonLog",
            arrayOf("java.lang.String", "org.json.JSONObject"),
            "void"
        )
    }

}
