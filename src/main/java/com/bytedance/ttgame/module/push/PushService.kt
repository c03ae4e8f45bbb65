/*
 * Wires the push module into the SDK by turning the "push" block of the SDK raw config into a
 * PushConfig, handing it to PushManager, and scheduling or cancelling local notifications through
 * AlarmManager and PushAlarmHelper. Calls must come in order: initOnApplication sets mEnable and
 * mPushConfig, then initPush needs both and, in the main process only, reads cached settings,
 * re-arms stored alarms and logs the notification-permission result. Each add method follows the
 * same path: check the count limit, fetch the AlarmManager on first use, pick an identifier, set
 * the alarm, then report the identifier to the callback. Every public API call is bracketed by
 * moduleApiMonitor enter and exit calls, early returns included.
 */
package com.bytedance.ttgame.module.push

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.push.api.ILocalPushCallback
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.IPushService
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.module.push.api.PushInfo
import com.bytedance.ttgame.sdk.module.utils.NumberUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import com.google.gson.Gson
import com.ss.android.newmedia.redbadge.RedBadgeManager
import gsdk.impl.push.DEFAULT.AuthorityLifecycleCallback
import gsdk.impl.push.DEFAULT.PushAlarmHelper
import gsdk.impl.push.DEFAULT.PushInnerTools
import gsdk.impl.push.DEFAULT.PushManager
import org.json.JSONObject
import java.util.Calendar
import java.util.UUID
import kotlin.random.Random

/**
 * Holds the enable flag, the built PushConfig, the local push limit and a lazily fetched
 * AlarmManager; all other state lives in PushManager, PushAlarmHelper and the companion object.
 */
class PushService : IPushService {

    /**
     * Exposed as a plain Java field; each API method passes it the same module, interface, class,
     * method name, parameter types and return type on entry and again on exit.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    /**
     * False until initOnApplication parses a config with enable set; while false, initPush and
     * startPush do nothing.
     */
    private var mEnable = false
    /**
     * Assigned only when push is enabled in the config, so initPush checks isInitialized before
     * reading it.
     */
    private lateinit var mPushConfig: PushConfig
    /**
     * Starts at LOCAL_PUSH_LIMIT (50) and is replaced by fetchSettings from cached settings once
     * initPush runs in the main process.
     */
    private var mLocalPushLimit = LOCAL_PUSH_LIMIT
    /**
     * Stays null until a method needs it; each such method fetches it from the app context's
     * ALARM_SERVICE first.
     */
    private var mAlarmMgr: AlarmManager? = null

    override fun addPushCallback(callback: IPushCallback) {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addPushCallback", arrayOf("com.bytedance.ttgame.module.push.api.IPushCallback"), "void")
        // The logged size is taken before the add, so it is one less than the count after this
        // call.
        trackUtil.d("addPushCallback", "callback: $callback callback size: ${PushManager.instance.getPushCallbacks().size}")
        gLog.d(TAG, "addPushCallback, callback: $callback callback size: ${PushManager.instance.getPushCallbacks().size}")
        // Appends to PushManager's shared list without a duplicate check here, so a callback added
        // twice is stored twice.
        PushManager.instance.getPushCallbacks().add(callback)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addPushCallback", arrayOf("com.bytedance.ttgame.module.push.api.IPushCallback"), "void")
    }

    /**
     * Must run before initPush and startPush, because it alone sets mEnable and mPushConfig.
     */
    fun initOnApplication(context: Context?, sdkConfig: SdkConfig) {
        gLog.header(Log.INFO, TAG, "push start init.")
        val gson = Gson()
        // A missing "push" key falls back to "{}", so Gson builds an object with default fields
        // instead of failing; a null result is still handled below.
        val pushConfig =
            gson.fromJson(sdkConfig.rawConfig.optString("push", "{}"), TTPushConfig::class.java)
        this.mEnable = pushConfig?.enable == true
        // Computed only for the i18n flavor and used only in the log lines below.
        var isGoogleAvailable: Boolean? = false
        if (isI18nFlavor()) {
            isGoogleAvailable = context?.resources?.getString(
                context.resources.getIdentifier(
                    "google_api_key",
                    "string",
                    context.packageName
                )
            )?.isNotEmpty()
        }
        gLog.i(TAG, "config: $pushConfig google: $isGoogleAvailable")
        trackUtil.i("push_init", "config: $pushConfig google: $isGoogleAvailable")
        // Returning here leaves mPushConfig uninitialized, and initPush then skips all push setup.
        if (pushConfig == null || !pushConfig.enable) {
            return
        }

        val pushAppName = pushConfig.pushAppName
        val pushChannelId = pushConfig.pushChannelId
        val pushChannelName = pushConfig.pushChannelName
        val pushBlackList = pushConfig.pushBlackList
        // The oversea and domestic host values are copied into these locals and passed to the
        // builder unchanged.
        val primaryMainland = pushConfig.appOverseaHost
        val secondaryMainland = pushConfig.appDomesticHost
        val bShowRedBadge = pushConfig.redBadgeShow
        val maxRedShowTimes = pushConfig.redMaxShowTimes
        val redShowStrategy = pushConfig.redShowStrategy

        // appId is parsed to an Int with 0 as the fallback.
        val configBuilder = PushConfig.Builder(pushAppName)
            .pushAid(NumberUtils.getInteger(sdkConfig.appId, 0))
            .applogChannel(sdkConfig.channel)
            .pushChannelId(pushChannelId)
            .pushChannelName(pushChannelName)
            .awakenBlackList(pushBlackList)
        configBuilder.setAppOverseaHost(primaryMainland)
        configBuilder.setAppDomesticHost(secondaryMainland)
        configBuilder.showRedBadge(bShowRedBadge).showRedTime(maxRedShowTimes)
            .setRedBadgeStrategy(redShowStrategy)
        mPushConfig = configBuilder.build()
        // Once push is enabled, the context must be non-null here or the !! throws.
        PushManager.instance.initOnApplication(context!!, mPushConfig)
    }

    /**
     * Does nothing unless initOnApplication already enabled push and built mPushConfig.
     */
    fun initPush(context: Context?) {
        if (mEnable && ::mPushConfig.isInitialized) {
            PushManager.instance.initPush(context!!, mPushConfig)
            // Settings fetch, alarm re-arming and the permission check all run only in the main
            // process.
            if (ProcessUtils.isInMainProcess(context)) {
                // Runs before any later add call, so the cached limit applies from then on.
                fetchSettings(context)
                restartLocalPush()
                val cacheService =
                    ModuleManager.getService(ICacheService::class.java)
                // FirstRun defaults to true, so a fresh install counts as a first run.
                var isFirstRun: Boolean? =
                    cacheService?.getBoolean("tt_game", "FirstRun", true)
                // IsShowToast is 0 when unset, 1 once handled while forced, and -1 once handled
                // while not forced.
                var isShowToast: Int? = cacheService?.getInt("tt_game", "IsShowToast", 0)
                val coreInnerService =
                    ModuleManager.getService(IMainInternalService::class.java)
                // The "is_show_toast" raw-config flag defaults to true when the key is absent.
                val isForceInstall = coreInnerService?.sdkConfig?.rawConfig?.optBoolean(
                    "is_show_toast",
                    true
                )
                val areNotificationsEnabled = NotificationManagerCompat.from(context!!)
                    .areNotificationsEnabled()
                // && binds tighter than ||, so this means CN flavor and either a first run, or an
                // earlier unforced run now forced. Example: first launch with is_show_toast false
                // stores FirstRun false and IsShowToast -1; a later launch with the flag true
                // passes again, stores 1, and never passes after that.
                if ((isFirstRun == true || isShowToast == -1 && isForceInstall == true) && isCnFlavor()) {
                    cacheService?.putBoolean("tt_game", "FirstRun", false)
                    if (isForceInstall == true) {
                        cacheService?.putInt("tt_game", "IsShowToast", 1)
                    } else {
                        cacheService?.putInt("tt_game", "IsShowToast", -1)
                    }
                    // With notifications blocked, the lifecycle callback is registered only when
                    // forced, and the "No" result is logged only on the first run.
                    if (!areNotificationsEnabled) {
                        if (isForceInstall == true) {
                            val service =
                                ModuleManager.getService(
                                    ILifecycleService::class.java
                                )
                            service?.registerActivityLifecycleCallbacks(AuthorityLifecycleCallback())
                        }
                        if (isFirstRun == true) {
                            val logJsonObj = JSONObject()
                            logJsonObj.put("result", "No")
                            logJsonObj.put("times", 1)
                            val logService =
                                ModuleManager.getService(
                                    ICoreInternalService::class.java
                                )
                            logService?.sendLog("get_pushauthority_result", logJsonObj)
                        }
                    } else if (isFirstRun == true) {
                        val logJsonObj = JSONObject()
                        logJsonObj.put("result", "Yes")
                        logJsonObj.put("times", 1)
                        val logService =
                            ModuleManager.getService(
                                ICoreInternalService::class.java
                            )
                        logService?.sendLog("get_pushauthority_result", logJsonObj)
                    }
                }
            }
        }
    }

    /**
     * Checks only mEnable, so it relies on initOnApplication having run, and the context must be
     * non-null.
     */
    fun startPush(context: Context?) {
        if (mEnable) {
            PushManager.instance.startPush(context!!)
            gLog.i(TAG, "start push")
        }
    }

    /**
     * Badge tracking is forwarded only after PushManager reports itself initialized, so early
     * activity callbacks are ignored.
     */
    fun onActivityResume(activity: Activity) {
        if (PushManager.instance.isInitialized()) {
            RedBadgeManager.inst(activity).onResume()
            gLog.d(TAG, "onActivityResume")
        }
    }

    fun onActivityPause(activity: Activity) {
        if (PushManager.instance.isInitialized()) {
            RedBadgeManager.inst(activity).onPause()
            gLog.d(TAG, "onActivityPause")
        }
    }

    /**
     * delay is in seconds and is measured on the elapsed-realtime clock, so changes to the wall
     * clock do not shift it.
     */
    override fun addLocalNotification(
        title: String,
        body: String,
        delay: Long,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addLocalNotification", arrayOf("java.lang.String", "java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
        // A true result means the limit was hit and onFail was already called, so the exit record
        // must still be written before returning.
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addLocalNotification", arrayOf("java.lang.String", "java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
            return
        }

        trackUtil.i(
            "addLocalNotification",
            "Local push ($title) will be start after $delay s body: $body identifier: $identifier pushInfo: $pushInfo"
        )
        gLog.i(
            TAG,
            "Local push ($title) will be start after $delay s body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        // The !! throws if the main internal service is not registered when the first alarm is
        // set.
        if (null == mAlarmMgr) {
            val coreInnerService =
                ModuleManager.getService(IMainInternalService::class.java)
            mAlarmMgr =
                (coreInnerService!!.appContext.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        }

        // A null or empty identifier becomes a random UUID, which the caller gets through
        // onSuccess and needs in order to remove the alarm later.
        val newIdentifier =
            if (identifier.isNullOrEmpty()) UUID.randomUUID().toString() else identifier
        // Example: delay 60 gives a trigger 60,000 ms after the current elapsed time; an interval
        // of 0 makes it a one-shot count-down alarm of type 7.
        PushAlarmHelper.setAlarm(
            mAlarmMgr,
            SystemClock.elapsedRealtime() + 1000 * delay,
            COUNT_DOWN_PUSH,
            newIdentifier,
            title,
            body,
            0,
            pushInfo,
            0
        )

        // Reached only after setAlarm returns; this overload has no failure path after the limit
        // check.
        callback.onSuccess(newIdentifier)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addLocalNotification", arrayOf("java.lang.String", "java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
    }

    /**
     * Schedules a one-shot alarm at a wall-clock time instead of after a delay.
     */
    override fun addLocalNotification(
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
            return
        }

        // The alarm is set from the calendar returned by resolveCalendarYmdHms, not the caller's
        // calendar, and that same object is logged and stored with the alarm.
        val newCalendar = PushAlarmHelper.resolveCalendarYmdHms(calendar)
        trackUtil.i(
            "addLocalNotification",
            "Local push ($title) will be start $newCalendar s body: $body identifier: $identifier pushInfo: $pushInfo"
        )
        gLog.i(
            TAG,
            "Local push ($title) will be start $newCalendar s body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        if (null == mAlarmMgr) {
            val coreInnerService =
                ModuleManager.getService(IMainInternalService::class.java)
            mAlarmMgr =
                (coreInnerService!!.appContext.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        }

        val newIdentifier =
            if (identifier.isNullOrEmpty()) UUID.randomUUID().toString() else identifier
        // timeInMillis is epoch-based, unlike the elapsed-realtime trigger of the delay overload;
        // type is TIMED_PUSH and the interval 0 means a single firing.
        PushAlarmHelper.setCalendarAlarm(
            mAlarmMgr,
            newCalendar.timeInMillis,
            TIMED_PUSH,
            newIdentifier,
            title,
            body,
            0,
            newCalendar,
            pushInfo,
            0
        )

        callback.onSuccess(newIdentifier)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
    }

    /**
     * Repeats with the same period as the first delay: delay 3600 fires after 3,600,000 ms and
     * then every 3,600,000 ms.
     */
    override fun addRepeatLocalNotification(
        title: String,
        body: String,
        delay: Long,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatLocalNotification", arrayOf("java.lang.String", "java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatLocalNotification", arrayOf("java.lang.String", "java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
            return
        }

        trackUtil.i(
            "addRepeatLocalNotification",
            "Local push ($title) will be start after $delay s body: $body identifier: $identifier pushInfo: $pushInfo"
        )
        gLog.i(
            TAG,
            "Local push ($title) will be start after $delay s body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        if (null == mAlarmMgr) {
            val coreInnerService =
                ModuleManager.getService(IMainInternalService::class.java)
            mAlarmMgr =
                (coreInnerService!!.appContext.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        }

        val newIdentifier =
            if (identifier.isNullOrEmpty()) UUID.randomUUID().toString() else identifier
        // Both the trigger offset and the interval are 1000 * delay, computed as Long because
        // delay is a Long.
        PushAlarmHelper.setAlarm(
            mAlarmMgr,
            SystemClock.elapsedRealtime() + 1000 * delay,
            REPEAT_COUNT_DOWN_PUSH,
            newIdentifier,
            title,
            body,
            1000 * delay,
            pushInfo,
            0
        )

        callback.onSuccess(newIdentifier)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatLocalNotification", arrayOf("java.lang.String", "java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
    }

    /**
     * Fires daily at the time of day taken from the calendar.
     */
    override fun addRepeatDayLocalNotification(
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatDayLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatDayLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
            return
        }

        // Only the result of resolveCalendarHms is used to compute the first trigger below.
        val newCalendar = PushAlarmHelper.resolveCalendarHms(calendar)
        trackUtil.i(
            "addRepeatDayLocalNotification",
            "Local push ($title) will be start $newCalendar body: $body identifier: $identifier pushInfo: $pushInfo"
        )
        gLog.i(
            TAG,
            "addRepeatDayLocalNotification, Local push ($title) will be start $newCalendar body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        if (null == mAlarmMgr) {
            val coreInnerService =
                ModuleManager.getService(IMainInternalService::class.java)
            mAlarmMgr =
                (coreInnerService!!.appContext.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        }

        val newIdentifier =
            if (identifier.isNullOrEmpty()) UUID.randomUUID().toString() else identifier
        // A time that is not after now is pushed one day ahead. Example: at 10:00, a resolved
        // 08:30 today becomes 08:30 tomorrow, 86,400,000 ms later.
        val now = Calendar.getInstance()
        val triggerTime =
            if (newCalendar.after(now)) newCalendar.timeInMillis else newCalendar.timeInMillis + 1000 * 60 * 60 * 24
        // The interval is one day, 86,400,000 ms, which still fits in an Int.
        PushAlarmHelper.setCalendarAlarm(
            mAlarmMgr,
            triggerTime,
            REPEAT_DAY_PUSH,
            newIdentifier,
            title,
            body,
            1000 * 60 * 60 * 24,
            newCalendar,
            pushInfo,
            0
        )

        callback.onSuccess(newIdentifier)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatDayLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
    }

    /**
     * Fires weekly from the caller's calendar, which is used as passed, with no resolve step.
     */
    override fun addRepeatWeekLocalNotification(
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatWeekLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatWeekLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
            return
        }

        trackUtil.i(
            "addRepeatWeekLocalNotification",
            "Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo"
        )
        gLog.i(
            TAG,
            "addRepeatWeekLocalNotification, Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        if (null == mAlarmMgr) {
            val coreInnerService =
                ModuleManager.getService(IMainInternalService::class.java)
            mAlarmMgr =
                (coreInnerService!!.appContext.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        }

        val newIdentifier =
            if (identifier.isNullOrEmpty()) UUID.randomUUID().toString() else identifier
        // A time that is not after now moves ahead by exactly one week. Example: a calendar two
        // days ago at 20:00 gives a first firing five days from now at 20:00.
        val now = Calendar.getInstance()
        val triggerTime =
            if (calendar.after(now)) calendar.timeInMillis else calendar.timeInMillis + 1000 * 60 * 60 * 24 * 7
        // The one-week interval is 604,800,000 ms, still inside Int range.
        PushAlarmHelper.setCalendarAlarm(
            mAlarmMgr,
            triggerTime,
            REPEAT_WEEK_PUSH,
            newIdentifier,
            title,
            body,
            1000 * 60 * 60 * 24 * 7,
            calendar,
            pushInfo,
            0
        )

        callback.onSuccess(newIdentifier)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatWeekLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
    }

    /**
     * dateType 1 schedules by day of month; any other value schedules by week of month.
     */
    override fun addRepeatMonthLocalNotification(
        dateType: Int,
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatMonthLocalNotification", arrayOf("int", "java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatMonthLocalNotification", arrayOf("int", "java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
            return
        }

        trackUtil.i(
            "addRepeatMonthLocalNotification",
            "Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo"
        )
        gLog.i(
            TAG,
            "addRepeatMonthLocalNotification, Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        if (null == mAlarmMgr) {
            val coreInnerService =
                ModuleManager.getService(IMainInternalService::class.java)
            mAlarmMgr =
                (coreInnerService!!.appContext.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        }

        val newIdentifier =
            if (identifier.isNullOrEmpty()) UUID.randomUUID().toString() else identifier
        // The calendar helpers may throw IllegalArgumentException for calendars they reject, and
        // that case is turned into a failure callback below.
        try {
            if (dateType == 1) {
                // The helper's calendar is both the first trigger and the calendar stored with the
                // alarm.
                val triggerTime: Calendar = PushAlarmHelper.getMonthByDayCalendar(calendar)
                PushAlarmHelper.setCalendarAlarm(
                    mAlarmMgr,
                    triggerTime.timeInMillis,
                    REPEAT_MONTH_BY_DAY_PUSH,
                    newIdentifier,
                    title,
                    body,
                    1000 * 60 * 60 * 24 * 30L,
                    triggerTime,
                    pushInfo,
                    0
                )
            } else {
                val triggerTime: Calendar = PushAlarmHelper.getMonthByWeekCalendar(calendar)
                PushAlarmHelper.setCalendarAlarm(
                    mAlarmMgr,
                    triggerTime.timeInMillis,
                    REPEAT_MONTH_BY_WEEK_PUSH,
                    newIdentifier,
                    title,
                    body,
                    1000 * 60 * 60 * 24 * 31L,
                    triggerTime,
                    pushInfo,
                    0
                )
            }
        } catch (e: IllegalArgumentException) {
            val contextService: IMainInternalService? =
                ModuleManager.getService(
                    IMainInternalService::class.java
                )
            val context = contextService!!.appContext
            // Reports error code -1002 with the localized parameter-error text; onSuccess is not
            // called on this path.
            callback.onFail(
                PushInnerTools.convert(
                    -1002,
                    context.resources.getString(R.string.gsdk_local_push_param_error)
                )
            )
            moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatMonthLocalNotification", arrayOf("int", "java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
            return
        }

        callback.onSuccess(newIdentifier)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatMonthLocalNotification", arrayOf("int", "java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
    }

    /**
     * Returns true when a new local push must be refused, after calling onFail with code -1004.
     * The limit is inclusive: with a limit of 50, a stored count of 49 allows one more, while 50
     * rejects. Each use of the app context here goes through !! on the main internal service.
     */
    private fun localPushNumberLimit(callback: ILocalPushCallback): Boolean {
        val localNum = PushAlarmHelper.getLocalPushCount()
        if (localNum >= mLocalPushLimit) {
            trackUtil.w(
                "localPushNumberLimit", ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources.getString(
                    R.string.gsdk_local_push_limit_error
                ) + " limit: $mLocalPushLimit localNum: $localNum"
            )
            gLog.w(
                TAG,
                "localPushNumberLimit, " + ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources.getString(
                    R.string.gsdk_local_push_limit_error
                ) + ", limit: $mLocalPushLimit localNum: $localNum"
            )
            callback.onFail(
                PushInnerTools.convert(
                    -1004,
                    ModuleManager.getService(IMainInternalService::class.java)!!.appContext.resources.getString(R.string.gsdk_local_push_limit_error)
                )
            )
            return true
        }
        return false
    }

    /**
     * Cancels by the request code that getRequestCode derives from the identifier, then removes
     * the stored entry.
     */
    override fun removeLocalNotification(identifier: String) {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "removeLocalNotification", arrayOf("java.lang.String"), "void")
        if (null == mAlarmMgr) {
            val coreInnerService =
                ModuleManager.getService(IMainInternalService::class.java)
            mAlarmMgr =
                (coreInnerService!!.appContext.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        }

        val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
        val requestCode = PushAlarmHelper.getRequestCode(identifier)
        // FLAG_NO_CREATE returns only an existing matching PendingIntent, or null. Intent matching
        // ignores extras, so a component-only intent with the same request code finds the
        // scheduled one.
        val alarmIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent(
                ModuleManager.getService(IMainInternalService::class.java)!!.appContext,
                AlarmReceiver::class.java
            ),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
        // With no matching alarm, nothing is cancelled, but the stored entry below is still
        // removed.
        if (null != alarmIntent) {
            mAlarmMgr?.cancel(alarmIntent)
        }
        PushAlarmHelper.removePreference(identifier)
        gLog.i(TAG, "removeLocalNotification, identifier is $identifier")
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "removeLocalNotification", arrayOf("java.lang.String"), "void")
    }

    /**
     * Each key in the stored preferences is treated as an identifier, and each nested remove call
     * writes its own monitor enter and exit records.
     */
    override fun removeAllLocalNotification() {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "removeAllLocalNotification", arrayOf(), "void")
        val allPreferences = PushAlarmHelper.getAllPreferences()
        allPreferences?.let {
            for ((key, _) in it) {
                removeLocalNotification(key)
            }
        }
        gLog.i(TAG, "removeAllLocalNotification")
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "removeAllLocalNotification", arrayOf(), "void")
    }

    /**
     * A null context leaves the limit and icon color as they were.
     */
    private fun fetchSettings(context: Context?) {
        if (null == context) {
            return
        }
        try {
            // A missing cache service or settings object falls back to 50, and so does a missing
            // "localPushMaxCount" key.
            mLocalPushLimit = (ModuleManager.getService(ICacheService::class.java)?.optJsonObject(SETTINGS_ID))?.optInt(
                "localPushMaxCount",
                LOCAL_PUSH_LIMIT
            ) ?: LOCAL_PUSH_LIMIT
            gLog.i(TAG, "fetchSettings, localPushLimit: $mLocalPushLimit")
            // Becomes null when the cache service or settings object is absent; the value is
            // published through the companion's read-only property.
            pushSmallIconColor =
                (ModuleManager.getService(ICacheService::class.java)?.optJsonObject(SETTINGS_ID))?.optString("pushSmallIconColor")
            gLog.i(TAG, "fetchSettings, pushSmallIconColor: $pushSmallIconColor")
        } catch (e: Throwable) {
            trackUtil.w("fetchSettings", e.localizedMessage)
            gLog.w(TAG, "fetchSettings, ${e.localizedMessage}")
        }
    }

    /**
     * Re-arms every stored local push, for example after a restart, when earlier AlarmManager
     * entries may be gone.
     */
    private fun restartLocalPush() {
        if (null == mAlarmMgr) {
            val coreInnerService =
                ModuleManager.getService(IMainInternalService::class.java)
            mAlarmMgr =
                (coreInnerService!!.appContext.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        }//下面开始启动本地推送
        val allPreferences: Map<String, *>? =
            PushAlarmHelper.getAllPreferences()
        allPreferences?.let {
            trackUtil.i("restartLocalPush", it.toString())
            gLog.i(TAG, "restartLocalPush, $it")
            it.let { data ->
                for ((key, _) in data) {
                    // Entries with no stored map are skipped.
                    val bundle = PushAlarmHelper.getPreferenceMap(key)
                    bundle?.let {
                        val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                        // A missing or non-Int request code becomes 0, so the lookup then targets
                        // request code 0.
                        val requestCode = bundle[KEY_REQUEST_CODE] as? Int?: 0
                        // Finds and cancels the alarm stored under the old request code before a
                        // new one is made, so the same entry is not scheduled twice under that
                        // code.
                        val oldIntent = PendingIntent.getBroadcast(
                            context,
                            requestCode,
                            Intent(
                                ModuleManager.getService(IMainInternalService::class.java)!!.appContext,
                                AlarmReceiver::class.java
                            ),
                            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                        )
                        if (null != oldIntent) {
                            mAlarmMgr?.cancel(oldIntent)
                            gLog.v(TAG, "restartLocalPush, cancel pendingIntent")
                        }
                        val intent = Intent(
                            ModuleManager.getService(IMainInternalService::class.java)!!.appContext,
                            AlarmReceiver::class.java
                        )
                        // The receiver gets the identifier and the stored trigger time; a missing
                        // or non-Long time is sent as 0L.
                        intent.putExtra("id", key)
                        intent.putExtra(
                            KEY_TRIGGER_AT_MILLIS,
                            bundle[KEY_TRIGGER_AT_MILLIS] as? Long?: 0L
                        )
                        // Uses a random request code in [0, Int.MAX_VALUE), so the new
                        // PendingIntent does not match the stored request code.
                        val pendingIntent = PendingIntent.getBroadcast(
                            ModuleManager.getService(IMainInternalService::class.java)!!.appContext,
                            Random.nextInt(Int.MAX_VALUE),
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        try {
                            // The trigger is the current elapsed time, so every re-armed entry is
                            // delivered to AlarmReceiver at once, with its stored trigger time in
                            // the extras.
                            mAlarmMgr?.set(
                                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime(), pendingIntent
                            )
                        } catch (e: Throwable) {
                            trackUtil.i("restartLocalPush", e.message)
                            gLog.i(TAG, "restartLocalPush, ${e.message}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared logging handles, storage and intent keys, alarm type codes and settings values used
     * by this class and the push helpers.
     */
    companion object {
        const val TAG = "gsdk_push_service"

        /**
         * Built on first use by TrackUtilFactory.
         */
        val trackUtil: IModuleLogger by lazy(TrackUtilFactory)
        /**
         * Resolved when the companion is first loaded; the !! throws if IGLogService is not
         * registered at that moment.
         */
        val gLog: IGLogService = (ModuleManager.getService(IGLogService::class.java))!!
        /**
         * LOG, gLogService and getLogger return the same two logger instances under other names.
         */
        val LOG get() = trackUtil
        val gLogService get() = gLog
        fun getLogger() = gLog
        fun getMonitor() = PushMonitor

        /**
         * Keys for the stored map of each local push and for AlarmReceiver intent extras.
         */
        const val KEY_REQUEST_CODE: String = "request_code"
        const val KEY_TYPE = "type"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "text"
        const val KEY_OPEN_URL = "open_url"
        const val KEY_TIME_INTERVAL = "time_interval"
        const val KEY_EXTRA_STR = "extra_str"
        const val KEY_ID = "id"
        const val KEY_TRIGGER_AT_MILLIS = "trigger_at_millis"
        const val KEY_CALENDAR = "calendar"

        /**
         * Alarm type codes passed to PushAlarmHelper: 7 and 6 are one-shot, and 5 down to 1 are
         * the repeating kinds.
         */
        const val COUNT_DOWN_PUSH = 7
        const val TIMED_PUSH = 6

        /**
         * Default cap on stored local pushes; the setting "localPushMaxCount" can replace it.
         */
        const val LOCAL_PUSH_LIMIT = 50

        const val PUSH_SP_NAME = "tt_game_push"
        const val REPEAT_COUNT_DOWN_PUSH = 5
        const val REPEAT_DAY_PUSH = 4
        const val REPEAT_WEEK_PUSH = 3
        const val REPEAT_MONTH_BY_WEEK_PUSH = 2
        const val REPEAT_MONTH_BY_DAY_PUSH = 1

        const val EVENT_GSDK_PUSH_PROGRESS = "gsdk_push_status"
        /**
         * Key of the cached settings object read by fetchSettings.
         */
        const val SETTINGS_ID = "GSDKPushSDK"

        /**
         * Written only by fetchSettings; null until that runs or when settings are missing.
         */
        var pushSmallIconColor: String? = null
            private set
    }
}
