/*
 * Runs an upgrade check for the current channel and app, then sends the outcome to the registered
 * callback and to either a custom dialog or the default one. tryForceUpgrade starts the flow. It
 * localizes the activity, reads the channel from the SDK config, and passes the channel, app id
 * and user info to UpgradeChecker. When an upgrade is required, the returned Data is stored in
 * checkResponse. startForceUpgrade, cancelUpgrade and the default dialog read it later, so they
 * must run only after a check that asked for an upgrade. Subclasses supply startUpgrade and may
 * override the language and no-upgrade hooks.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse.Data

import gsdk.impl.upgrade.DEFAULT.DialogClickType
import gsdk.impl.upgrade.DEFAULT.UpgradeCheckCallback
import gsdk.impl.upgrade.DEFAULT.UpgradeChecker
import gsdk.impl.upgrade.DEFAULT.UpgradeDialogHelper
import gsdk.impl.upgrade.DEFAULT.UpgradeEventTracker
import gsdk.impl.upgrade.DEFAULT.UpgradeFlowNotifier
import gsdk.impl.upgrade.DEFAULT.UserInfoManager

import timber.log.Timber

abstract class BaseUpgradeService() : IUpgradeService {
    /**
     * Receives success and failure results; onRelease clears it.
     */
    protected var mCallBack: IUpgradeCallBack? = null
    protected var mICustomDialogUI: ICustomDialogUI? = null
    /**
     * Set only in onUpgradeRequired; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var checkResponse: Data
    /**
     * Taken from the SDK config on each check and copied into the Data before an upgrade starts.
     */
    private var channel: String? = null

    override fun setUpgradeCallBack(mCallBack: IUpgradeCallBack?) {
        Timber.i("UpgradeService, setUpgradeCallBack, callback = $mCallBack")
        this.mCallBack = mCallBack
    }

    override fun setCustomDialog(mICustomDialogUI: ICustomDialogUI?) {
        this.mICustomDialogUI = mICustomDialogUI
    }

    override fun tryForceUpgrade(ctx: Activity) {
        Timber.i("UpgradeService, start tryForceUpgrade")
        startGsdkUpgrade(ctx)
    }

    private fun startGsdkUpgrade(ctx: Activity) {
        changeLanguage(ctx)
        // The !! throws if the main internal service is not registered.
        val moduleService = ModuleManager.getService(IMainInternalService::class.java)!!
        val sdkConfig: SdkConfig = moduleService.getSdkConfig()
        channel = sdkConfig.channelOp
        val userInfo = UserInfoManager.getUserInfo(ctx)
        val version = UpgradeChecker()
        version.setCallback(object : UpgradeCheckCallback {
            override fun onUpgradeRequired(data: Data) {
                // Stored before any callback or dialog runs, so the later confirm and cancel
                // handlers can read its force flag.
                checkResponse = data
                // Integer flags become booleans here: forceUpdate 1 gives true and any other
                // value, such as 0 or 2, gives false; antiHijacking is converted the same way.
                val result = UpgradeCheckResult(
                    data.channelId,
                    data.url,
                    data.bakUrl,
                    data.urlType,
                    data.text,
                    data.forceUpdate == 1,
                    data.forceUpdateType,
                    data.version,
                    data.minVersion,
                    data.maxVersion,
                    data.antiHijacking == 1
                )
                Timber.i("UpgradeService, tryForceUpgrade success")
                // The callback hears the result before any dialog is shown.
                mCallBack?.onUpgradeSuccess(result)
                if (mICustomDialogUI != null) {
                    mICustomDialogUI?.customDialog(result)
                } else {
                    showDefaultDialog(ctx, data)
                }
            }

            override fun onCheckFailed(errorCode: Int, errorMsg: String, httpCode: Int) {
                // The failure and no-upgrade paths both run the notForceUpgrade hook first, then
                // report an error to the callback.
                notForceUpgrade(ctx.application)
                Timber.i("UpgradeService, tryForceUpgrade error, errorCode: $errorCode, errorMsg: $errorMsg")
                mCallBack?.onUpgradeFailed(GSDKError(-380003, "upgrade request error"))
            }

            override fun onNoUpgrade() {
                notForceUpgrade(ctx.application)
                Timber.i("UpgradeService, tryForceUpgrade not need upgrade")
                mCallBack?.onUpgradeFailed(GSDKError(-380002, "not need upgrade"))
            }
        })
        version.check(sdkConfig.channelOp, sdkConfig.appId, userInfo)
    }

    protected fun showDefaultDialog(ctx: Activity, result: Data) {
        // No dialog is shown for an activity that is already closing.
        if (ctx.isFinishing) {
            return
        }
        UpgradeDialogHelper.showDialog(ctx, result) { clickType, _ ->
            when (clickType) {
                DialogClickType.CONFIRM -> {
                    result.channelId = channel
                    startUpgrade(ctx, result)
                    // Only optional upgrades notify the flow; the flag is false here and true in
                    // cancelUpgrade.
                    if (checkResponse.forceUpdate != 1) UpgradeFlowNotifier.notifyOptionalUpgradeHandled(false)
                }
                DialogClickType.CANCEL -> {
                    cancelUpgrade()
                }
                else -> {
                }
            }
        }
    }

    override fun startForceUpgrade(ctx: Activity) {
        UpgradeEventTracker.trackForceUpgradeStart()
        // The channel is copied into the Data because startUpgrade receives only the Data.
        checkResponse.channelId = channel
        Timber.i("UpgradeService, startForceUpgrade")
        startUpgrade(ctx, checkResponse, mICustomDialogUI)
        if (checkResponse.forceUpdate != 1) UpgradeFlowNotifier.notifyOptionalUpgradeHandled(false)
    }

    override fun cancelUpgrade() {
        Timber.i("UpgradeService, cancelUpgrade")
        UpgradeEventTracker.trackUpgradeCancel()
        if (checkResponse.forceUpdate != 1) UpgradeFlowNotifier.notifyOptionalUpgradeHandled(true)
    }

    open fun changeLanguage(ctx: Activity) { }

    open fun notForceUpgrade(context: Context) {}

    fun onRelease() {
        mCallBack = null
    }

    /**
     * ui is passed only by startForceUpgrade; the default dialog's confirm path calls this without
     * one.
     */
    abstract fun startUpgrade(ctx: Activity, data: Data, ui: ICustomDialogUI? = null)

}
