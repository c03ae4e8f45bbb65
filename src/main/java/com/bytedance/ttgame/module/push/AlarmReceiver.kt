/*
 * Handles a local push alarm when it fires. onReceive loads the stored entry named by the intent's
 * id through PushAlarmHelper, then either arms it again when its trigger time still lies ahead, or
 * shows its notification and then schedules or drops the entry according to its type. Count-down
 * types run on the time-since-boot clock and other types on the wall clock, and arm routes that
 * choice to setAlarm or setCalendarAlarm. show posts the notification on the channel PushManager's
 * config names, or on a default channel.
 */
package com.bytedance.ttgame.module.push

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_BODY
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_CALENDAR
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_EXTRA_STR
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_ID
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_OPEN_URL
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_REQUEST_CODE
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_TIME_INTERVAL
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_TITLE
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_TRIGGER_AT_MILLIS
import com.bytedance.ttgame.module.push.PushService.Companion.KEY_TYPE
import com.bytedance.ttgame.module.push.api.PushInfo
import gsdk.impl.push.DEFAULT.PushAlarmHelper
import gsdk.impl.push.DEFAULT.PushHelper
import gsdk.impl.push.DEFAULT.PushManager
import java.util.Calendar

/**
 * Receives the local push alarms. The intent names the stored entry ("id"); a trigger time still
 * to come (as restartLocalPush sends it) only arms the alarm again. A due entry is shown; a
 * repeating one is armed for its next time under its own request code, a one-shot one deleted.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing id, entry or type ends the call silently, so an entry removed after its alarm
        // was set shows nothing.
        val id = intent.getStringExtra(KEY_ID) ?: return
        val entry = PushAlarmHelper.getPreferenceMap(id) ?: return
        val type = entry[KEY_TYPE] as? Int ?: return
        // The intent's request code wins over the stored one, and show uses it as both the
        // notification id and the PendingIntent request code.
        val requestCode = intent.getIntExtra(KEY_REQUEST_CODE, entry[KEY_REQUEST_CODE] as? Int ?: 0)
        val title = entry[KEY_TITLE] as? String ?: ""
        val body = entry[KEY_BODY] as? String ?: ""
        val interval = entry[KEY_TIME_INTERVAL] as? Long ?: 0L
        val calendar = entry[KEY_CALENDAR] as? Calendar
        val pushInfo = PushInfo(entry[KEY_OPEN_URL] as? String, entry[KEY_EXTRA_STR] as? String)
        // The clock must match the one the alarm was set on: count-down types compare with time
        // since boot, and wall-clock time would misjudge when they are due.
        val elapsed = type == PushService.COUNT_DOWN_PUSH || type == PushService.REPEAT_COUNT_DOWN_PUSH
        val now = if (elapsed) SystemClock.elapsedRealtime() else System.currentTimeMillis()
        // A missing trigger time of 0 counts as already due, since now is always larger.
        val triggerAt = intent.getLongExtra(KEY_TRIGGER_AT_MILLIS, entry[KEY_TRIGGER_AT_MILLIS] as? Long ?: 0L)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (triggerAt > now) {
            arm(alarmManager, elapsed, triggerAt, type, id, title, body, interval, calendar, pushInfo, requestCode)
            return
        }
        show(context, requestCode, type, title, body, pushInfo)
        when (type) {
            PushService.COUNT_DOWN_PUSH, PushService.TIMED_PUSH -> PushAlarmHelper.removePreference(id)
            // Monthly types need the stored Calendar; without one, the entry is neither armed
            // again nor removed.
            PushService.REPEAT_MONTH_BY_DAY_PUSH -> calendar?.let {
                val next = PushAlarmHelper.getMonthByDayCalendar(it)
                arm(alarmManager, false, next.timeInMillis, type, id, title, body, interval, next, pushInfo, requestCode)
            }
            PushService.REPEAT_MONTH_BY_WEEK_PUSH -> calendar?.let {
                val next = PushAlarmHelper.getMonthByWeekCalendar(it)
                arm(alarmManager, false, next.timeInMillis, type, id, title, body, interval, next, pushInfo, requestCode)
            }
            else -> if (interval > 0) {
                // The next time after now on the entry's own grid, so missed repeats are skipped.
                val next = triggerAt + ((now - triggerAt) / interval + 1) * interval
                // Example: triggerAt 1000, interval 600, now 2500 gives (1500 / 600 + 1) * 600 =
                // 1800, so the next time is 2800, the first grid point after now. An interval of 0
                // or less keeps the entry stored but does not arm it again.
                arm(alarmManager, elapsed, next, type, id, title, body, interval, calendar, pushInfo, requestCode)
            }
        }
    }

    private fun arm(
        alarmManager: AlarmManager, elapsed: Boolean, triggerAt: Long, type: Int, id: String, title: String,
        body: String, interval: Long, calendar: Calendar?, pushInfo: PushInfo, requestCode: Int
    ) {
        if (elapsed) {
            PushAlarmHelper.setAlarm(alarmManager, triggerAt, type, id, title, body, interval, pushInfo, requestCode)
        } else {
            PushAlarmHelper.setCalendarAlarm(alarmManager, triggerAt, type, id, title, body, interval, calendar, pushInfo, requestCode)
        }
    }

    private fun show(context: Context, requestCode: Int, type: Int, title: String, body: String, pushInfo: PushInfo) {
        val config = PushManager.instance.pushConfig
        val channelId = config?.channelId ?: CHANNEL_ID
        // Channels exist only from Android O; creating one again under the same id just updates
        // its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = config?.channelName ?: context.applicationInfo.loadLabel(context.packageManager).toString()
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val click = PushHelper.buildClickIntent(context, requestCode.toLong(), pushInfo.openUrl, type, pushInfo.ext)
        // A zero app icon id falls back to a system chat icon, since a notification needs a small
        // icon.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, requestCode, click, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        // A colour string that Color.parseColor rejects is ignored, keeping the default colour.
        PushService.pushSmallIconColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }?.let { builder.setColor(it) }
        // A later notification with the same request code replaces this one.
        NotificationManagerCompat.from(context).notify(requestCode, builder.build())
    }

    companion object {
        /**
         * Used when the push config names no channel.
         */
        private const val CHANNEL_ID = "gsdk_local_push"
    }
}
