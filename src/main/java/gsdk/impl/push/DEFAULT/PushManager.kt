/*
 * Configures and starts the push SDK through one shared PushManager instance. initOnApplication
 * stores the PushConfig, copies app identity from AppInfoProvider, picks the push host and wires
 * this package's click, event, interceptor, notification and key handlers into the built
 * configuration. initPush installs a LogNetworkAdapter as the default network adapter and, in the
 * main process only, sets up activity watching, push network flags and red-badge options.
 * startPush starts push through PushHelper and is the only step that marks the manager
 * initialized.
 */
package gsdk.impl.push.DEFAULT

import android.app.Application
import android.content.Context
import android.util.Log
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.k
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.push.PushService
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import com.ss.android.newmedia.redbadge.setting.RedbadgeSetting
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class PushManager private constructor() {

    /**
     * Null until initOnApplication sets it; only this class can replace it.
     */
    var pushConfig: PushConfig? = null
        private set

    private val pushCallbacks = mutableListOf<IPushCallback>()
    /**
     * Returns the live list itself, not a copy, so callers add and remove callbacks on it
     * directly.
     */
    fun getPushCallbacks() = pushCallbacks

    /**
     * 初始化参数
     */
    fun initOnApplication(context: Context, pushConfig: PushConfig) {
        PushService.getLogger().i("gsdk_push_service", "TTPushManager init -> start initOnApplication")
        this.pushConfig = pushConfig
        if (isDebugMode(context)) {
            Logger.setLogLevel(Log.VERBOSE)
        }
        // App identity fields are copied one by one from AppInfoProvider, with the channel taken
        // from getTweakedChannel.
        val appInfo = com.bytedance.push.a_2()
        val basePushInfo = AppInfoProvider(context)
        appInfo.setAid(basePushInfo.getAid())
        appInfo.setAppName(basePushInfo.getAppName())
        appInfo.setChannel(basePushInfo.getTweakedChannel())
        appInfo.setUpdateVersionCode(basePushInfo.getUpdateVersionCode())
        appInfo.setVersionCode(basePushInfo.getVersionCode())
        appInfo.setVersionName(basePushInfo.getVersion())
        // The cast requires context to be an Application; any other Context throws
        // ClassCastException here.
        val pushConfiguration = com.bytedance.push.c.a_2(context as Application, appInfo, getHost(pushConfig))
        pushConfiguration.withDebug(isDebugMode(context))
        pushConfiguration.isI18n(isI18n2())
        pushConfiguration.withProcess(ProcessUtils.getProcessName(context))
        pushConfiguration.withI18nCommonParams(I18nCommonParams())
        pushConfiguration.withPushClickListener(PushClickListener(context))
        pushConfiguration.withPushEventCallback(PushEventListener())
        pushConfiguration.setPushShowInterceptor(PushMessageListener())
        pushConfiguration.setCustomNotificationBuilder(NotificationBuilder())
        pushConfiguration.addPushLifeAdapter(com.ss.android.newmedia.redbadge.f())
        pushConfiguration.withPushKeyConfiguration(PushKeyConfiguration(context))
        // Everything set above goes into the built configuration, which is then handed to the push
        // service's initOnApplication.
        val build = pushConfiguration.build()
        com.bytedance.push.b.getPushService().initOnApplication(build)
    }

    /**
     * 启动推送
     */
    fun startPush(context: Context) {
        PushService.getLogger().d("gsdk_push_service", "init -> start push")
        PushHelper.start(context)
        // compareAndSet keeps the flag true once set, while PushHelper.start still runs on every
        // call.
        initialized.compareAndSet(false, true)
    }

    fun isInitialized() = initialized.get()

    fun initPush(context: Context, pushConfig: PushConfig) {
        PushService.getLogger().v("gsdk_push_service", "start init push setting and TTNet")
        // Installed in every process, before the main-process check, and throws if INetService is
        // not registered.
        k.setDefault(
            LogNetworkAdapter(ModuleManager.getService(INetService::class.java)!!.newTTLogNetworkClient(context))
        )
        // Other processes stop after the network adapter; the watcher, push flags, red-badge
        // settings and status 0 happen only in the main process.
        if (ProcessUtils.isInMainProcess(context)) {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(
                ActivityLifecycleWatcher()
            )
            com.ss.android.pushmanager.client.b.getInstance().notifyAllowNetwork(context, true)
            com.ss.android.pushmanager.client.b.getInstance().notifyShutPushOnStopService(context, false)

            val redBadgeSetting = RedbadgeSetting.getInstance(context)
            redBadgeSetting.setIsDesktopRedBadgeShow(pushConfig.redBadgeShow)
            // For example, redMaxShowTime 0 and an empty redStrategy give
            // {"query_waiting_duration":30,"max_show_times":4,"strategy":"default_strategy"};
            // redMaxShowTime 6 gives max_show_times 6.
            val setting = JSONObject()
            setting.put("query_waiting_duration", 30)
            if (pushConfig.redMaxShowTime != 0) {
                setting.put("max_show_times", pushConfig.redMaxShowTime)
            } else {
                setting.put("max_show_times", 4)
            }
            if (pushConfig.redStrategy.isEmpty()) {
                setting.put("strategy", "default_strategy")
            } else {
                setting.put("strategy", pushConfig.redStrategy)
            }
            RedbadgeSetting.getInstance(context).setDesktopRedBadgeArgs(setting.toString())
            PushService.getMonitor().monitorEvent("gsdk_push_status", 0)
        }
    }

    private fun getHost(
        pushConfig: PushConfig
    ): String {
        // A configured host always wins; only when it is empty is a built-in one chosen, e.g. an
        // empty appOverseaHost with isAmerica true gives PUSH_PANGOLIN_OVERSEA, otherwise
        // PUSH_OVERSEA.
        val host = if (isI18n2()) {
            if (pushConfig.appOverseaHost.isEmpty()) {
                if (I18nUtils.isAmerica()) {
                    PUSH_PANGOLIN_OVERSEA
                } else {
                    PUSH_OVERSEA
                }
            } else {
                pushConfig.appOverseaHost
            }
        } else {
            if (pushConfig.appDomesticHost.isEmpty()) {
                PUSH_DOMESTIC
            } else {
                pushConfig.appDomesticHost
            }
        }
        PushService.getLogger().d("gsdk_push_service", "getHost -> current host:$host")
        return host
    }

    private fun isDebugMode(context: Context): Boolean {
        val iMainInternalService =
            ModuleManager.getService(IMainInternalService::class.java)!!
        // Debug if either the SDK config flag or the stored preference under DEBUG_KEY is true;
        // the preference defaults to false.
        return iMainInternalService.sdkConfig.mIsDebug || SpUtil.getSharedPreferences(
            DEBUG_KEY,
            context,
            false
        )
    }

    /**
     * Compares two fixed strings, so it returns true on every call.
     */
    private fun isI18n2() = "i18n".startsWith("i18n")

    /**
     * With the constructor private, the manager created here is the only one, shared through
     * instance.
     */
    private object InstanceHolder {
        private val manager = PushManager()
        fun getManager(): PushManager {
            return manager
        }
    }

    companion object {

        /**
         * JvmStatic exposes it to Java as PushManager.getInstance().
         */
        @JvmStatic
        val instance = InstanceHolder.getManager()

        private const val PUSH_OVERSEA = "https://push-intl.example"
        private const val PUSH_PANGOLIN_OVERSEA = "https://push-na.example"
        private const val PUSH_DOMESTIC = "https://push-domestic.example"
        private const val DEBUG_KEY = "debug_flag_open"

        private val initialized = AtomicBoolean(false)
    }
}
