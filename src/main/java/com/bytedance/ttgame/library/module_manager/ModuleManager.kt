/*
 * Resolves a service by building a lookup key from the interface name, adding "#" and the variant
 * for named implementations, and finding the implementation class name in SERVICES. lookup then
 * returns the cached instance for that key, or creates one by reflection through its no-argument
 * constructor and caches it. All of this runs under the lock on the instance map. The application
 * context kept here is only stored and returned; the registry itself never reads it.
 * getPublicService screens out SDK-internal interfaces before the normal lookup, and getComponent
 * answers from a fixed list rather than from SERVICES.
 */
package com.bytedance.ttgame.library.module_manager

import android.content.Context

/**
 * The SDK's service registry. SERVICES maps each service interface (and "interface#variant" for
 * named implementations) to the class that implements it, preferring the Proxy__ wrapper where
 * one exists. Each implementation is created once, on first request; a class that is not in the
 * build yields null.
 */
object ModuleManager {

    /**
     * Keys are fully qualified interface names, so getService must be given the interface class
     * itself; asking with the implementation class finds nothing and returns null. Keys of the
     * form "interface#variant" are reached only through the two-argument getService.
     */
    private val SERVICES: Map<String, String> = mapOf(
        // public modules
        "com.bytedance.ttgame.rocketapi.IRocketMiniApi" to "com.bytedance.ttgame.channel.RocketMiniChannel",
        "com.bytedance.ttgame.rocketapi.IRocketApi" to "com.bytedance.ttgame.channel.RocketChannel",
        "com.bytedance.ttgame.rocketapi.account.IAccountService" to "com.bytedance.ttgame.module.account.AccountService",
        "com.bytedance.ttgame.rocketapi.realname.IRealNameService" to "com.bytedance.ttgame.module.realname.RealNameService",
        "com.bytedance.ttgame.module.pay.api.IPayService" to "com.bytedance.ttgame.module.pay.Proxy__PayService",
        "com.bytedance.ttgame.module.push.api.IPushService" to "com.bytedance.ttgame.module.push.PushService",
        "com.bytedance.ttgame.module.share.api.IShareService" to "com.bytedance.ttgame.module.share.ShareService",
        "com.bytedance.ttgame.module.upgrade.api.IUpgradeService" to "com.bytedance.ttgame.module.upgrade.UpgradeService",
        "com.bytedance.ttgame.module.rating.api.IRatingService" to "com.bytedance.ttgame.module.rating.RatingService",
        "com.bytedance.ttgame.module.firebase.api.IFirebaseService" to "com.bytedance.ttgame.module.firebase.FirebaseService",
        "com.bytedance.ttgame.module.webview.api.IWebViewService" to "com.bytedance.ttgame.module.webview.WebViewService",
        "com.bytedance.ttgame.module.translate.api.ITranslateService" to "com.bytedance.ttgame.module.translate.TranslateService",
        "com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService" to "com.bytedance.ttgame.module.mediaupload.MediaUploadService",
        "com.bytedance.ttgame.module.cdkey.api.ICDKeyService" to "com.bytedance.ttgame.module.cdkey.CDKeyService",
        "com.bytedance.ttgame.module.gameinfo.api.IGameInfoService" to "com.bytedance.ttgame.module.gameinfo.GameInfoService",
        "com.bytedance.ttgame.module.notice.api.INoticeService" to "com.bytedance.ttgame.module.notice.NoticeService",
        "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService" to "com.bytedance.ttgame.module.gna.Proxy__GameNetNetDiagnosisService",
        "com.bytedance.ttgame.module.gna.api.INetExperienceService" to "com.bytedance.ttgame.module.gna.Proxy__NetExperienceService",
        "com.bytedance.ttgame.module.gna.api.INetMpaService" to "com.bytedance.ttgame.module.gna.Proxy__NetMpaService",
        "com.bytedance.ttgame.module.abtest.api.IABTestService" to "com.bytedance.ttgame.module.abtest.ABTestService",
        "com.bytedance.ttgame.module.secure.api.ISecureService" to "com.bytedance.ttgame.module.secure.SecureService",
        "com.bytedance.ttgame.module.crash.api.ICrashService" to "com.bytedance.ttgame.module.crash.CrashService",
        "com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService" to "com.bytedance.ttgame.module.appsflyer.AppsFlyerService",
        "com.bytedance.ttgame.module.geas.api.IGeasService" to "com.bytedance.ttgame.module.geas.GeasService",
        // account internals
        "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService" to "com.bytedance.ttgame.sdk.module.account.Proxy__TTAccountService",
        "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService" to "com.bytedance.ttgame.channel.cloudgame.Proxy__TTCloudGameService",
        "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi" to "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
        "com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer" to "com.bytedance.ttgame.sdk.module.account.AppLogTransferService",
        // sign-in platforms, by variant
        "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService#google" to "com.bytedance.ttgame.sdk.module.account.platform.google.Proxy__GoogleAuthorizeService",
        "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService#facebook" to "com.bytedance.ttgame.sdk.module.account.platform.facebook.Proxy__FacebookAuthorizeService",
        "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService#vk" to "com.bytedance.ttgame.sdk.module.account.platform.vk.Proxy__VkAuthorizeService",
        // core internals
        "com.bytedance.ttgame.main.internal.IMainInternalService" to "com.bytedance.ttgame.core.MainInternalService",
        "com.bytedance.ttgame.main.internal.ICoreInternalService" to "com.bytedance.ttgame.core.CoreInternalService",
        "com.bytedance.ttgame.main.internal.IGameSdkConfigService" to "com.bytedance.ttgame.core.GameSdkConfigService",
        "com.bytedance.ttgame.main.internal.INetService" to "com.bytedance.ttgame.core.net.NetService",
        "com.bytedance.ttgame.main.internal.net.IRetrofitService" to "com.bytedance.ttgame.core.net.RetrofitService",
        "com.bytedance.ttgame.main.internal.cache.ICacheService" to "com.bytedance.ttgame.core.cache.CacheService",
        "com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService" to "com.bytedance.ttgame.core.lifecycle.LifecycleService",
        "com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService" to "com.bytedance.ttgame.core.sdkmonitor.SdkMonitorLogService",
        "com.bytedance.ttgame.main.internal.log.IGLogService" to "com.bytedance.ttgame.main.internal.log.GLogService",
        "com.bytedance.ttgame.module.cloud.api.ICloudService" to "com.bytedance.ttgame.core.cloud.CloudService",
        "com.bytedance.ttgame.module.database.api.IDatabaseService" to "com.bytedance.ttgame.module.database.DatabaseService",
        "com.bytedance.ttgame.module.gpm.api.IGPMService" to "com.bytedance.ttgame.core.gpm.GPMService",
        "com.bytedance.ttgame.module.privacy.api.IPrivacyService" to "com.bytedance.ttgame.core.privacy.PrivacyService",
        "com.bytedance.ttgame.module.loccom.api.ILocationCommonService" to "com.bytedance.ttgame.module.loccom.impl.LocationCommonService",
    )

    /**
     * Holds created implementations by lookup key and is guarded by synchronizing on this map
     * itself. Entries are never removed, so each service lives for the rest of the process.
     */
    private val instances = HashMap<String, Any>()
    private var appContext: Context? = null
    private var debug = false

    fun setAppContext(context: Context?) {
        // Prefers the application context so the registry doesn't hold a shorter-lived context. If
        // that is null the given context is kept, and passing null clears the stored one.
        appContext = context?.applicationContext ?: context
    }

    /**
     * Returns what setAppContext last stored, or null before the first call.
     */
    fun getAppContext(): Context? = appContext

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /**
     * The key is the class's own name, so ICrashService resolves through its entry to the
     * CrashService class name.
     */
    fun <T> getService(clazz: Class<T>): T? = lookup(clazz, clazz.name)

    /**
     * With variant "x", IThirdAuthorizeService is looked up under its full name followed by "#x".
     * A variant with no entry returns null, with no fallback to the plain interface key.
     */
    fun <T> getService(clazz: Class<T>, variant: String): T? = lookup(clazz, clazz.name + "#" + variant)

    /** The services the game may ask for (Rocket.getComponent): every one but the SDK's internal ones. */
    fun <T> getPublicService(clazz: Class<T>): T? =
        if (clazz.name.startsWith("com.bytedance.ttgame.main.internal.")) null else getService(clazz)

    /** The components whose modules callers look up by channel: "share", with the channels the share SDK serves by intent. */
    fun getComponent(name: String): Component? =
        if (name == "share") Component(listOf("facebook", "twitter", "whatsapp", "instagram").associateWith { ImplModule() }, emptyMap()) else null

    private fun <T> lookup(clazz: Class<T>, key: String): T? {
        // A key with no table entry returns null before taking the lock and is never cached.
        val implName = SERVICES[key] ?: return null
        synchronized(instances) {
            // clazz.cast throws ClassCastException if the cached object doesn't implement the
            // requested type.
            instances[key]?.let { return clazz.cast(it) }
            // Creation runs while the lock is held, so a caller asking for any service waits until
            // this constructor returns. A missing class returns null here and leaves nothing
            // cached, so the next call tries the class lookup again.
            val impl = create(implName) ?: return null
            // Stored before returning, so later calls for the same key get this one object.
            instances[key] = impl
            return clazz.cast(impl)
        }
    }

    /**
     * Only ClassNotFoundException turns into null. A class without a no-argument constructor, or a
     * constructor that throws, lets its exception pass out of getService to the caller.
     */
    private fun create(className: String): Any? = try {
        Class.forName(className).getDeclaredConstructor().newInstance()
    } catch (e: ClassNotFoundException) {
        null
    }
}
