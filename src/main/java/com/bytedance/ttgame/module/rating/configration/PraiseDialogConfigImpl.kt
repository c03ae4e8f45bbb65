/*
 * Adapts the game's IRatingConfig to the praise-dialog library's config, forwarding the dialog,
 * package and feedback calls to it and taking the server host from the SDK config.
 */
package com.bytedance.ttgame.module.rating.configration

import android.content.Context

import com.bytedance.praisedialoglib.depend.IPraiseDialogConfig
import com.bytedance.ttgame.core.SdkConfigFile
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig

/** The game's rating config as the praise-dialog library reads it; its server is the config's "gsdk" host. */
class PraiseDialogConfigImpl(private val config: IRatingConfig) : IPraiseDialogConfig {
    override fun needShowDefaultDialog() = config.needShowDefaultDialog()

    override fun packageName(): String? = config.packageName()

    override fun goToFeedback(context: Context, content: String) = config.goToFeedback(context, content)

    /**
     * When the main service or its SDK config is missing, SdkConfigFile.host receives null as the
     * raw config.
     */
    override fun serverHost(): String =
        SdkConfigFile.host(ModuleManager.getService(IMainInternalService::class.java)?.sdkConfig?.rawConfig, "gsdk")
}
