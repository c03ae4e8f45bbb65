package gsdk.impl.share.DEFAULT

import com.bytedance.ttgame.module.share.api.depend.ITTShareDownloadConfig
import com.bytedance.ug.sdk.share.api.depend.s
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject

/** What the share SDK is given from the "share" section: the app id and the platforms' keys. */
class ShareConfigProvider(private val config: ShareConfig) {
    fun getAppConfig(): String? = config.appId

    fun getKeyConfig(): Map<String, String> = config.keys?.mapValues { it.value.toString() } ?: emptyMap()
}

class AppConfigWrapper(private val id: String?) : s.AppConfig {
    override fun getAppId(): String? = id
}

class KeyConfigWrapper(private val keys: Map<String, String>) : s.KeyConfig {
    override fun getKeys(): Map<String, String> = keys
}

/** The panel's title: "panel_title" of the section's "ui_config", else "Share". */
class UIConfigWrapper(private val uiConfig: Map<String, String>?) : s.UIConfig {
    override fun getPanelTitle(): String = uiConfig?.get("panel_title") ?: "Share"
}

/** The share SDK's events go to the event log. */
class EventConfig : s.EventConfig {
    override fun onEvent(event: String, params: JSONObject) {
        AppLogNewUtils.onEventV3(event, params)
    }
}

// Downloads, images, network and permissions serve the media channels, none of which is in this build.
class DefaultDownloadConfig : ITTShareDownloadConfig

class DownloadConfigWrapper(val config: ITTShareDownloadConfig) : s.DownloadConfig

class DefaultImageConfig

class ImageConfigWrapper(val config: DefaultImageConfig) : s.ImageConfig

class DefaultNetworkConfig

class NetworkConfigWrapper(val config: DefaultNetworkConfig) : s.NetworkConfig

class DefaultPermissionConfig

class PermissionConfigWrapper(val config: DefaultPermissionConfig) : s.PermissionConfig
