package gsdk.impl.push.DEFAULT

import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.NumberUtils

/**
 * The app's identity for the push server: app id, name and channel from the SDK config, versions
 * from the installed package.
 */
class AppInfoProvider(private val context: Context) {
    private val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    fun getAid(): Int = NumberUtils.getInteger(sdkConfig.appId, 0)

    fun getAppName(): String = sdkConfig.appName

    /** The event log's channel, the one the push server files the device under. */
    fun getTweakedChannel(): String = sdkConfig.channel

    fun getUpdateVersionCode(): Int = sdkConfig.updateVersionCode

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = packageInfo.versionCode

    fun getVersion(): String = packageInfo.versionName ?: ""
}
