/*
 * Shows an app-rating prompt through the praise-dialog library, gated by a remote channel rule.
 * The rule-driven showRatingView hands its work to checkSettingsChannel, which queues the request
 * and answers it when the cache service next reports an update of the remote setting. A positive
 * answer, confirmed by the subclass's checkMarket, lets it initialise the library, call
 * initMarket, install a logging wrapper around the dialog callbacks and show the dialog, either
 * directly or after a server check. The deprecated methods instead drive a RatingManager created
 * at construction.
 */
package com.bytedance.ttgame.module.rating

import android.app.Activity
import android.content.Context

import com.bytedance.praisedialoglib.callback.IGetDialogEnableCallback
import com.bytedance.praisedialoglib.callback.IPraiseDialogActionCallback
import com.bytedance.praisedialoglib.depend.IPraiseDialogConfig
import com.bytedance.praisedialoglib.manager.PraiseDialogCfgManager
import com.bytedance.praisedialoglib.manager.PraiseDialogInitManager
import com.bytedance.praisedialoglib.manager.PraiseDialogManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.module.rating.api.IRatingService
import com.bytedance.ttgame.module.rating.api.IRatingViewCallback
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig
import com.bytedance.ttgame.module.rating.configration.PraiseDialogConfigImpl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import gsdk.impl.rating.DEFAULT.ChannelRule
import gsdk.impl.rating.DEFAULT.RatingLogger
import gsdk.impl.rating.DEFAULT.RatingManager

abstract class BaseRatingService : IRatingService {

    protected val RATING_TAG = "gsdk_rating_service"
    private val SETTINGS_ID = "gsdk_rating_channel";
    /**
     * Status from the server check that allows the dialog; any other status leaves it hidden.
     */
    private val DIALOG_ENABLE = 100

    private val praiseEventFrom: String
    private val ratingManager: RatingManager
    /**
     * Optional hook told when the library asks for custom display; null until setCustomUICallback
     * is called, and replaced by each later call.
     */
    private var mCustomRatingListener: ICustomRatingDialog? = null
    /**
     * Requests waiting for the next remote-settings update; guarded by its own monitor together
     * with settingsListenerAdded.
     */
    private val pendingChannelChecks = mutableListOf<(Boolean, String?) -> Unit>()
    /**
     * Ensures the remote-update listener is registered at most once for the life of this service.
     */
    private var settingsListenerAdded = false
    protected val gLog: IGLogService?

    init {
        // Fails with a NullPointerException if the main internal service is not yet registered at
        // construction; the app id is passed as the event source whenever the dialog is shown.
        praiseEventFrom = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.appId
        ratingManager = RatingManager()
        gLog = ModuleManager.getService(IGLogService::class.java)
    }

    @Deprecated("230版本后废弃")
    override fun showRatingView(activity: Activity, callback: IRatingViewCallback) {
        gLog?.i(RATING_TAG, "showRatingView")
        // Uses the older RatingManager path, which bypasses the channel rule and the praise-dialog
        // library.
        ratingManager.show(activity, callback)
    }

    @Deprecated("230版本后废弃")
    override fun dismissRatingView() {
        gLog?.i(RATING_TAG, "dismissRatingView")
        ratingManager.dismiss()
    }

    @Deprecated("230版本后废弃")
    fun onRelease() {
        gLog?.i(RATING_TAG, "onRelease")
        ratingManager.dismiss()
    }

    override fun setCustomUICallback(customRatingDialogListener: ICustomRatingDialog) {
        gLog?.i(RATING_TAG, "setCustomUICallback: $customRatingDialogListener")
        mCustomRatingListener = customRatingDialogListener
    }

    override fun showRatingView(activity: Activity, config: IRatingConfig) {
        // The block runs later, from the remote-settings listener, not during this call; if no
        // cache service is registered it never runs and nothing is shown.
        checkSettingsChannel(activity) { value: Boolean, market: String? ->
            if (value && checkMarket(activity, market)) {
                // The library is initialised and initMarket is called on each positive check,
                // before the dialog is requested.
                PraiseDialogInitManager.getInstance().init(PraiseDialogConfigImpl(config) as IPraiseDialogConfig, activity.application)
                initMarket()
                // Invoked by the library when it wants custom display: registers with
                // CustomDialogManager a callback that logs each dialog event, tagged with whether
                // the default dialog is wanted, then forwards it to the library's callback, and
                // finally tells the custom listener, if any, to show its UI.
                val iPraiseDialogActionCallback = IPraiseDialogActionCallback { dialogCallback -> //自定义显示
                    CustomDialogManager.getInstance().setIPraiseDialogCallback(object : IRatingDialogCallback {
                        override fun onDialogShow() {
                            gLog?.i(RATING_TAG, "dialogShow")
                            RatingLogger.logDialogEvent(config.needShowDefaultDialog(), "dialogShow")

                            dialogCallback.onDialogShow()
                        }

                        override fun onDialogDismiss() {
                            gLog?.i(RATING_TAG, "dialogDismiss")
                            RatingLogger.logDialogEvent(config.needShowDefaultDialog(), "dialogDismiss")

                            dialogCallback.onDialogDismiss()
                        }

                        override fun onPraiseBtnClick() {
                            gLog?.i(RATING_TAG, "praise")
                            RatingLogger.logDialogEvent(config.needShowDefaultDialog(), "praise")

                            dialogCallback.onPraiseBtnClick()
                        }

                        override fun onFeedbackBtnClick() {
                            gLog?.i(RATING_TAG, "feedback")
                            RatingLogger.logDialogEvent(config.needShowDefaultDialog(), "feedback")

                            dialogCallback.onFeedbackBtnClick()
                        }

                    })
                    if (mCustomRatingListener != null) {
                        mCustomRatingListener!!.onCustomRatingShow()
                    }
                }
                PraiseDialogCfgManager.getInstance().setIPraiseDialogActionCallback(iPraiseDialogActionCallback)
                //开启服务端配置开关
                if (config.serverJudge()) {
                    gLog?.i(RATING_TAG, "config.serverJudge()")

                    // Only a status equal to DIALOG_ENABLE shows the dialog; any other status and
                    // its message are ignored without logging.
                    PraiseDialogManager.getInstance().tryGetDialogEnable(0, 0, object : IGetDialogEnableCallback {
                        override fun onGetDialogEnable(status: Int, message: String?) {
                            //调用接口，如果成功就正常显示弹框
                            if (status == DIALOG_ENABLE) {
                                gLog?.i(RATING_TAG, "config.serverJudge(), showPraiseDialogDirectly")
                                PraiseDialogManager.getInstance().showPraiseDialogDirectly(activity, praiseEventFrom)
                            }
                        }
                    })
                } else {
                    gLog?.i(RATING_TAG, "showPraiseDialogDirectly")

                    // Without the server check, the dialog is requested immediately.
                    PraiseDialogManager.getInstance().showPraiseDialogDirectly(activity, praiseEventFrom)
                }
            }

        }
    }

    private fun checkSettingsChannel(context: Context, callback: (Boolean, String?) -> Unit) {
        gLog?.i(RATING_TAG, "checkSettingsChannel")

        // Without a cache service the callback is dropped, so the caller never gets an answer.
        val service = ModuleManager.getService(ICacheService::class.java) ?: return
        synchronized(pendingChannelChecks) {
            pendingChannelChecks.add(callback)
            // A listener already exists and will answer the queued callback; the flag is set under
            // the same lock so two concurrent first calls cannot both register.
            if (settingsListenerAdded) return
            settingsListenerAdded = true
        }
        service.addRemoteUpdateListener(SETTINGS_ID, object : IRemoteConfigListener {
            override fun onUpdate() {
                // Each pending request is answered once, at the first update after it was made.
                val callbacks = synchronized(pendingChannelChecks) {
                    // Snapshots and empties the queue under the lock, so callbacks run outside it
                    // and a request added during this loop waits for the next update.
                    pendingChannelChecks.toList().also { pendingChannelChecks.clear() }
                }
                callbacks.forEach { callback ->
                    var invoked = false
                    try {
                        // The setting is re-read and re-parsed for each queued request.
                        var jsonStr = ModuleManager.getService(ICacheService::class.java)?.optString(SETTINGS_ID, "")
                        RatingLogger.logSettings(jsonStr)
                        // Expected to be a JSON list of channel rules; a parse error, a missing
                        // result or a failed channel lookup falls into the catch below and counts
                        // as show-by-default.
                        val channelMarketList = Gson().fromJson<List<ChannelRule>>(
                                jsonStr, object : TypeToken<List<ChannelRule>>() {}.type)
                        gLog?.i(RATING_TAG, "checkSettingsChannel, channelMarketList: $channelMarketList")

                        for (rule in channelMarketList) {
                            val channel = rule.channel()
                            // The first rule whose channel equals the SDK's channelOp wins, and
                            // later matches are ignored. For example, with rules for channels A
                            // and B and channelOp B, the answer is (true, B's market).
                            val match = channel == ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.channelOp
                            if (match) {
                                RatingLogger.logMessage("命中规则 -> $rule")
                                gLog?.i(RATING_TAG, "命中规则 -> $rule")

                                invoked = true
                                callback.invoke(true, rule.market())
                                // Leaves this request so the no-match callback below is not also
                            // invoked.
                                return@forEach
                            }
                        }
                        RatingLogger.logMessage("未命中规则")
                        gLog?.i(RATING_TAG, "未命中规则")
                        invoked = true
                        // Reached only when no rule matches, including an empty list; answers
                        // false, so nothing is shown.
                        callback.invoke(false, null)
                    } catch (e: Exception) {
                        // A failure of the callback itself is not a missing rule.
                        if (invoked) throw e
                        RatingLogger.logMessage("未配置规则/匹配规则异常 -> $e")
                        gLog?.d(RATING_TAG, "没有配置云控，默认弹窗。未配置规则/匹配规则异常 -> $e")

                        // Missing or unreadable rules default to showing the dialog with no
                        // market.
                        callback.invoke(true, null)
                    }
                }

            }
        })
    }

    /**
     * Called on each positive check, after the library is initialised and before the action
     * callback is installed.
     */
    abstract fun initMarket()

    /**
     * Final gate after the channel rule, given that rule's market or null; the default accepts
     * every market.
     */
    open fun checkMarket(activity: Activity, market: String?) = true
}
