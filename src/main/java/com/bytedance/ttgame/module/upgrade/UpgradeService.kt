/*
 * Concrete upgrade service that localizes the activity through the main internal service and sends
 * the user to the app's Google Play page to upgrade. Opening the store is reported as a success,
 * or as a failure together with the exception text.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

import gsdk.impl.upgrade.DEFAULT.UpgradeEventTracker
import gsdk.impl.upgrade.DEFAULT.UpgradeFlowNotifier

class UpgradeService: BaseUpgradeService() {

    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    companion object{
        private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
        private const val GOOGLE_APP_DETAIL_PREFIX = "https://play.google.com/store/apps/details?id="
    }

    override fun changeLanguage(ctx: Activity) {
        val moduleService = ModuleManager.getService(IMainInternalService::class.java)
        // Does nothing when the main internal service is not registered.
        moduleService?.changeContextLocale(ctx)
    }

    // Opens the app's page in Google Play
    override fun startUpgrade(ctx: Activity, data: UpgradeCheckResponse.Data, ui: ICustomDialogUI?) {
        try {
            UpgradeFlowNotifier.notifyUpgradeStarted()
            // The package name is appended to the details URL; for example, com.example.game gives
            // ...details?id=com.example.game.
            val uri: Uri = Uri.parse("$GOOGLE_APP_DETAIL_PREFIX${ctx.packageName}")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            // Limiting the intent to the Play Store package makes startActivity throw if that app
            // is missing, and the catch reports this as a failed upgrade.
            intent.setPackage(GOOGLE_PLAY_PACKAGE)
            ctx.startActivity(intent)
            UpgradeEventTracker.trackUpgradeResult(true)
        } catch (e: Exception) {
            UpgradeEventTracker.trackUpgradeResult(false, "$e")
        }
    }
}
