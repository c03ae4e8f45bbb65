/*
 * Rebuilds stored local notifications when a broadcast arrives and NotificationService is not
 * running. In the "localService" preferences, "head" holds '|'-separated keys. For each key k, the
 * values "id"+k, "date"+k, "title"+k, "content"+k and "type"+k are copied into one service start.
 * If the service is already running, a reboot or shutdown action stops it and any other action is
 * ignored.
 */
package com.Drabeto.Application;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageReceiver extends BroadcastReceiver
{

	/**
	 * Matches on a substring of each running service's class name, so passing the fully qualified
	 * name finds that service.
	 */
	private boolean IsServiceRunning(Context context, String serviceName)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = am.getRunningServices(Integer.MAX_VALUE);
		if (runningService.size() <= 0)
		{
			return false;
		}
		boolean isRunning = false;
		for (int i = 0; i < runningService.size(); i++)
		{
			if (runningService.get(i).service.getClassName().toString().indexOf(serviceName) != -1)
			{
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (IsServiceRunning(context, NotificationService.class.getName()))
		{
			if (intent.getAction().equals(Intent.ACTION_REBOOT) || intent.getAction().equals(Intent.ACTION_SHUTDOWN))
			{
				context.stopService(new Intent(context, NotificationService.class));
			}
			return;
		}
		SharedPreferences shareConfig = context.getSharedPreferences("localService", context.MODE_PRIVATE);

		String msgString = shareConfig.getString("head", "");
		if (msgString.equals(""))
		{
			return;
		}
		String[] msgStrings = msgString.split("\\|");
		for (int i = 0; i < msgStrings.length; i++)
		{
			Intent msgintent = new Intent(context, NotificationService.class);
			msgintent.putExtra("notifyid", shareConfig.getInt("id" + msgStrings[i], -1));
			// The stored epoch milliseconds are formatted in the default time zone. A missing
			// entry gives -1, which formats as one millisecond before the epoch.
			msgintent.putExtra("notifydate", new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(shareConfig.getLong("date" + msgStrings[i], -1))));
			msgintent.putExtra("notifytitle", shareConfig.getString("title" + msgStrings[i], ""));
			msgintent.putExtra("notifycontent", shareConfig.getString("content" + msgStrings[i], ""));
			msgintent.putExtra("notifytype", shareConfig.getInt("type" + msgStrings[i], -1));

			// From API 26 on, services started this way must use startForegroundService; older
			// versions use startService.
			if (Build.VERSION.SDK_INT >= 26)
			{
				context.startForegroundService(msgintent);
			}
			else
			{
				context.startService(msgintent);
			}
		}
	}
}
