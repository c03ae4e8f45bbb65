/*
 * Schedules exact local-push alarms through AlarmManager and keeps each push's details in the
 * "tt_game_push" shared-preferences file, keyed by its id. Both scheduling methods build their
 * PendingIntent with createAlarmPendingIntent. That method stores the push map first, then returns
 * a broadcast to AlarmReceiver that carries only the id and request code, so whoever handles the
 * alarm must read the rest back with getPreferenceMap. The other preference methods read, count or
 * delete those entries. The calendar helpers turn a template Calendar into a concrete upcoming
 * time taken from the current clock, copying only the fields each pattern names.
 */
package gsdk.impl.push.DEFAULT

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.push.AlarmReceiver
import com.bytedance.ttgame.module.push.PushService
import com.bytedance.ttgame.module.push.api.PushInfo
import java.io.Serializable
import java.util.Calendar
import kotlin.random.Random

object PushAlarmHelper {
    /**
     * Schedules a wake-up alarm whose triggerAtMillis is measured on the elapsed-since-boot clock
     * (ELAPSED_REALTIME_WAKEUP), not wall-clock time. If alarmManager is null, the safe call skips
     * the whole call, arguments included, so no preference entry is written either.
     */
    fun setAlarm(
        alarmManager: AlarmManager?,
        triggerAtMillis: Long,
        type: Int,
        id: String,
        title: String,
        body: String,
        timeInterval: Long,
        pushInfo: PushInfo?,
        random: Int
    ) {
        when {
            // On API 23+ only setExactAndAllowWhileIdle still fires at the exact time while the
            // device is in Doze.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> alarmManager?.setExactAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtMillis,
                createAlarmPendingIntent(type, id, title, body, timeInterval, null, pushInfo, triggerAtMillis, random)
            )
            // API 19–22 need setExact for exact timing; below that, plain set is already exact.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> alarmManager?.setExact(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtMillis,
                createAlarmPendingIntent(type, id, title, body, timeInterval, null, pushInfo, triggerAtMillis, random)
            )
            else -> alarmManager?.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtMillis,
                createAlarmPendingIntent(type, id, title, body, timeInterval, null, pushInfo, triggerAtMillis, random)
            )
        }
    }

    /**
     * Same version ladder as setAlarm, but with RTC_WAKEUP, so triggerAtMillis is wall-clock epoch
     * time. The template calendar is stored with the push so it can be resolved again later.
     */
    fun setCalendarAlarm(
        alarmManager: AlarmManager?,
        triggerAtMillis: Long,
        type: Int,
        id: String,
        title: String,
        body: String,
        timeInterval: Long,
        calendar: Calendar?,
        pushInfo: PushInfo?,
        random: Int
    ) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> alarmManager?.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                createAlarmPendingIntent(type, id, title, body, timeInterval, calendar, pushInfo, triggerAtMillis, random)
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> alarmManager?.setExact(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                createAlarmPendingIntent(type, id, title, body, timeInterval, calendar, pushInfo, triggerAtMillis, random)
            )
            else -> alarmManager?.set(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                createAlarmPendingIntent(type, id, title, body, timeInterval, calendar, pushInfo, triggerAtMillis, random)
            )
        }
    }

    /**
     * Stores the push under id, then returns a broadcast PendingIntent for AlarmReceiver. The
     * request code both identifies the PendingIntent to the system and is saved in the map, so
     * getRequestCode can recreate the same intent later.
     */
    fun createAlarmPendingIntent(
        type: Int,
        id: String,
        title: String,
        body: String,
        timeInterval: Long,
        calendar: Calendar?,
        pushInfo: PushInfo?,
        triggerAtMillis: Long,
        random: Int
    ): PendingIntent {
        // A request code of 0 means "not assigned yet", so pick a random one
        var requestCode = random
        if (requestCode == 0) {
            requestCode = Random.nextInt(Int.MAX_VALUE)
        }
        // A null pushInfo stores empty strings, so readers never meet a missing open_url or
        // extra_str.
        val openUrl = pushInfo?.openUrl ?: ""
        val extra = pushInfo?.ext ?: ""

        // The map must hold only Serializable values; calendar may be null here, for example when
        // called from setAlarm.
        val preferenceMap = mapOf(
            "type" to type,
            "request_code" to requestCode,
            "title" to title,
            "text" to body,
            "time_interval" to timeInterval,
            "calendar" to calendar,
            "open_url" to openUrl,
            "extra_str" to extra,
            "trigger_at_millis" to triggerAtMillis
        )

        // This runs before the intent is built, so the stored details exist by the time the alarm
        // can fire. A later call with the same id overwrites the earlier entry.
        putPreferenceMap(id, preferenceMap)

        // Every preference method here dereferences this service with !!, so each of them throws
        // if IMainInternalService is not registered.
        val appContext = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
        val intent = Intent(appContext, AlarmReceiver::class.java).apply {
            putExtra("id", id)
            putExtra("request_code", requestCode)
        }

        // With FLAG_UPDATE_CURRENT, reusing a request code updates the extras of the existing
        // PendingIntent, and AlarmManager replaces an alarm set with an equal PendingIntent
        // instead of adding a second one.
        return PendingIntent.getBroadcast(
            ModuleManager.getService(IMainInternalService::class.java)!!.appContext,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Writes the whole map, titles and texts included, to both logs before saving it.
     */
    fun putPreferenceMap(key: String, map: Map<String, Serializable?>) {
        PushService.LOG.d("setSharedPreferenceMap", "map: $map")
        PushService.gLogService.d("gsdk_push_service", "setSharedPreferenceMap, map: $map")
        SpUtil.setSharedPreferenceMap(
            "tt_game_push",
            ModuleManager.getService(IMainInternalService::class.java)!!.appContext,
            key,
            map
        )
    }

    fun getPreferenceMap(key: String): Map<String, Serializable>? {
        return SpUtil.getSharedPreferenceMap(
            "tt_game_push",
            ModuleManager.getService(IMainInternalService::class.java)!!.appContext,
            key
        )
    }

    fun removePreference(identifier: String) {
        SpUtil.removeSharedPreferences(
            "tt_game_push",
            identifier,
            ModuleManager.getService(IMainInternalService::class.java)!!.appContext
        )
    }

    /**
     * Returns 0 when the entry is missing or its request_code is not an Int. Because 0 means
     * unassigned, passing that result to createAlarmPendingIntent makes it draw a fresh random
     * code.
     */
    fun getRequestCode(identifier: String): Int {
        return getPreferenceMap(identifier)?.get("request_code") as? Int ?: 0
    }

    fun getAllPreferences(): Map<String, *>? {
        return ModuleManager.getService(IMainInternalService::class.java)!!
            .appContext.getSharedPreferences("tt_game_push", Context.MODE_PRIVATE).all
    }

    /**
     * Counts every top-level entry in the "tt_game_push" file, whatever it holds; it returns 0
     * only if the map is null or empty.
     */
    fun getLocalPushCount(): Int {
        val preferences = getAllPreferences()
        return preferences?.size ?: 0
    }

    /**
     * Keeps today's date and replaces only hour, minute and second; milliseconds stay those of the
     * current moment. At 10:30, a template of 08:00 gives today 08:00, which is already past; this
     * method does not move it forward.
     */
    fun resolveCalendarHms(calendar: Calendar): Calendar {
        val realCalendar = Calendar.getInstance()
        realCalendar.timeInMillis = System.currentTimeMillis()
        realCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
        realCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
        realCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND))
        PushService.gLogService.w("gsdk_push_service", "getRealCalendarByHMS: ${realCalendar.time}")
        return realCalendar
    }

    /**
     * Takes the template's full date and time at face value, so the result can lie in the past.
     */
    fun resolveCalendarYmdHms(calendar: Calendar): Calendar {
        val realCalendar = Calendar.getInstance()
        realCalendar.timeInMillis = System.currentTimeMillis()
        realCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        realCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        realCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))
        realCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
        realCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
        realCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND))
        PushService.gLogService.w("gsdk_push_service", "getRealCalendarByYMDHMS: ${realCalendar.time}")
        return realCalendar
    }

    /**
     * Moves to the template's weekday within the current week, as bounded by the default locale's
     * first day of week, which can also give a past time.
     */
    fun resolveCalendarDhms(calendar: Calendar): Calendar {
        val realCalendar = Calendar.getInstance()
        realCalendar.timeInMillis = System.currentTimeMillis()
        realCalendar.set(Calendar.DAY_OF_WEEK, calendar.get(Calendar.DAY_OF_WEEK))
        realCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
        realCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
        realCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND))
        PushService.gLogService.w("gsdk_push_service", "getRealCalendarByDHMS: ${realCalendar.time}")
        return realCalendar
    }

    /**
     * Returns the next time the template's day of month and time of day occur: this month if that
     * moment is still ahead, otherwise a later month.
     */
    fun getMonthByDayCalendar(calendar: Calendar): Calendar {
        val realCalendar = Calendar.getInstance()
        realCalendar.timeInMillis = System.currentTimeMillis()
        realCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))
        realCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
        realCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
        realCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND))

        // Already passed this month: move on to the next one
        if (!realCalendar.after(Calendar.getInstance())) {
            realCalendar.add(Calendar.MONTH, 1)
        }
        // Re-apply the day until it no longer rolls over into another month
        while (realCalendar.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH)) {
            realCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))
        }
        PushService.gLogService.w("gsdk_push_service", "getRealCalendarByMDHMS: ${realCalendar.time}")
        return realCalendar
    }

    /**
     * Aims for the template's week-of-month and weekday, both as defined by the default locale, in
     * this month, or in the next month if that moment has passed.
     */
    fun getMonthByWeekCalendar(calendar: Calendar): Calendar {
        val realCalendar = Calendar.getInstance()
        realCalendar.timeInMillis = System.currentTimeMillis()
        realCalendar.set(Calendar.WEEK_OF_MONTH, calendar.get(Calendar.WEEK_OF_MONTH))
        realCalendar.set(Calendar.DAY_OF_WEEK, calendar.get(Calendar.DAY_OF_WEEK))
        realCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
        realCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
        realCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND))

        if (!realCalendar.after(Calendar.getInstance())) {
            realCalendar.add(Calendar.MONTH, 1)
        }
        // The week/day combination does not exist in the chosen month: look for a month that has it
        if (realCalendar.get(Calendar.WEEK_OF_MONTH) != calendar.get(Calendar.WEEK_OF_MONTH) || realCalendar.get(
                Calendar.DAY_OF_WEEK
            ) != calendar.get(Calendar.DAY_OF_WEEK)
        ) {
            // newCalendar only chooses the year and month; week, weekday and time are reapplied
            // from the template afterwards.
            val newCalendar: Calendar = when {
                calendar.get(Calendar.WEEK_OF_MONTH) == 1 -> {
                    Calendar.getInstance().apply {
                        timeInMillis = System.currentTimeMillis()
                        add(Calendar.MONTH, 1)
                        set(Calendar.DAY_OF_MONTH, 1)
                        // Week 1 holds the weekday only if the month's first day is not
                        // numerically later (Sunday = 1 … Saturday = 7). For example, a Tuesday
                        // (3) target skips any month starting on Thursday (5).
                        while (get(Calendar.DAY_OF_WEEK) > calendar.get(Calendar.DAY_OF_WEEK)) {
                            add(Calendar.MONTH, 1)
                        }
                    }
                }
                calendar.get(Calendar.WEEK_OF_MONTH) == 5 -> {
                    Calendar.getInstance().apply {
                        timeInMillis = System.currentTimeMillis()
                        // Steps month by month, jumping to each month's last day. It stops when
                        // that day is in week 6 or later, or falls on or after the target weekday.
                        do {
                            add(Calendar.MONTH, 1)
                            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                        } while (get(Calendar.WEEK_OF_MONTH) <= 5 && get(Calendar.DAY_OF_WEEK) < calendar.get(Calendar.DAY_OF_WEEK))
                    }
                }
                calendar.get(Calendar.WEEK_OF_MONTH) == 6 -> {
                    Calendar.getInstance().apply {
                        timeInMillis = System.currentTimeMillis()
                        // Stops at the first month whose last day lies in week 6 and is not
                        // earlier in the week than the target weekday.
                        do {
                            add(Calendar.MONTH, 1)
                            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                        } while (get(Calendar.WEEK_OF_MONTH) != 6 || get(Calendar.DAY_OF_WEEK) < calendar.get(Calendar.DAY_OF_WEEK))
                    }
                }
                else -> {
                    // Any other week number simply moves to next month, without checking that it
                    // holds the combination.
                    Calendar.getInstance().apply {
                        timeInMillis = System.currentTimeMillis()
                        add(Calendar.MONTH, 1)
                    }
                }
            }
            // Year and month are set before the week fields, so WEEK_OF_MONTH and DAY_OF_WEEK
            // resolve inside the chosen month. The time of day set earlier is left untouched.
            realCalendar.set(Calendar.YEAR, newCalendar.get(Calendar.YEAR))
            realCalendar.set(Calendar.MONTH, newCalendar.get(Calendar.MONTH))
            realCalendar.set(Calendar.WEEK_OF_MONTH, calendar.get(Calendar.WEEK_OF_MONTH))
            realCalendar.set(Calendar.DAY_OF_WEEK, calendar.get(Calendar.DAY_OF_WEEK))
        }
        PushService.gLogService.w("gsdk_push_service", "getRealCalendarByMWDHMS: ${realCalendar.time}")
        return realCalendar
    }
}
