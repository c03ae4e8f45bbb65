package gsdk.impl.main.DEFAULT

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.ss.android.common.applog.TeaConfigBuilder

/**
 * The app facts the event log and device registration send: the SDK config's app id, channel and
 * update version, the package's version.
 */
internal class TeaConfigCallback(
    private val context: Context,
    private val config: SdkConfig
) : TeaConfigBuilder.Callback {

    override fun getAid(): String = config.appId

    override fun getChannel(): String = config.channel

    override fun getVersion(): String? = AppInfoUtil.getAppVersionName(context)

    override fun getVersionCode(): Int = AppInfoUtil.getAppVersionCode(context)

    override fun getUpdateVersionCode(): Int = config.updateVersionCode
}
