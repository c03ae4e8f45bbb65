/*
 * Each start request becomes one runnable on a main-looper handler, delayed until the message's
 * date. mPending counts the runnables not yet run, and the service stops itself when it falls back
 * to zero. On API 26 and up, onCreate creates both channels and puts the service in the foreground
 * with a bare notification on the minimal-importance channel. post builds the tap intent and shows
 * the message under its own id, so a later message with the same id replaces the earlier one.
 */
package com.Drabeto.Application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Posts the game's local notifications at their dates. MessageReceiver starts it once per stored
 * message with the extras notifyid, notifydate ("yyyy-MM-dd-HH-mm-ss"), notifytitle and
 * notifycontent; it stays in the foreground until the last one is posted. A tap opens the game
 * with the extra notifyid.
 */
public class NotificationService extends Service
{
	static final String CHANNEL_SERVICE = "NotificationService";
	static final String CHANNEL_NOTIFY  = "FancyNotify";
	static final int    FOREGROUND_ID   = 0x7fff0001;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Touched only on the main thread: onStartCommand runs there and the handler uses the main
	 * looper, so the increment and the decrement never race.
	 */
	private int mPending = 0;

	@Override
	public void onCreate()
	{
		super.onCreate();
		if (Build.VERSION.SDK_INT >= 26)
		{
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_SERVICE, CHANNEL_SERVICE, NotificationManager.IMPORTANCE_MIN));
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_NOTIFY, CHANNEL_NOTIFY, NotificationManager.IMPORTANCE_DEFAULT));
			// The channels are created first because this foreground notification names
			// CHANNEL_SERVICE.
			startForeground(FOREGROUND_ID, builder(CHANNEL_SERVICE).build());
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent carries no message, so the service only stops itself, and only when
		// nothing else is still scheduled.
		if (intent == null)
		{
			if (mPending == 0)
				stopSelf();
			return START_NOT_STICKY;
		}
		// A missing id gives -1, which still serves as both the notification id and the
		// PendingIntent request code.
		final int id = intent.getIntExtra("notifyid", -1);
		final String title = intent.getStringExtra("notifytitle");
		final String content = intent.getStringExtra("notifycontent");
		// The delay stays 0 when the date is absent or fails to parse, so the message is posted at
		// once. A date one hour ahead gives 3,600,000 ms. A past date gives a negative value,
		// which Math.max clamps to 0. The date is read in the device's default time zone.
		long delay = 0;
		try
		{
			String date = intent.getStringExtra("notifydate");
			if (date != null)
				delay = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").parse(date).getTime() - System.currentTimeMillis();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// The count goes up before the runnable is queued, so every queued runnable is already
		// counted when it runs.
		mPending++;
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				post(id, title, content);
				// Only the last runnable to run removes the foreground notification and stops the
				// service.
				if (--mPending == 0)
				{
					stopForeground(true);
					stopSelf();
				}
			}
		}, Math.max(0, delay));
		// If the process is killed before the service stops, the system can restart it and deliver
		// the intent again, which reschedules the message.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy()
	{
		// Messages not yet posted are dropped, so no runnable touches the service after it is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Notification.Builder builder(String channel)
	{
		// Builders before API 26 take no channel.
		Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, channel) : new Notification.Builder(this);
		// The icon is looked up by the name "notify" among the app's drawables, not through a
		// compiled resource id.
		return b.setSmallIcon(getResources().getIdentifier("notify", "drawable", getPackageName()));
	}

	void post(int id, String title, String content)
	{
		// A running engine activity gets the tap through onNewIntent; otherwise the game starts from
		// its launcher.
		Intent open = UIGlobal.active != null ? new Intent(this, GameActivity.class)
				: getPackageManager().getLaunchIntentForPackage(getPackageName());
		// NEW_TASK is needed to start an activity from a service. SINGLE_TOP with CLEAR_TOP reuses
		// an existing instance instead of stacking a new one.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		open.putExtra("notifyid", id);
		// With the message id as request code, each id gets its own PendingIntent, and
		// UPDATE_CURRENT refreshes the extras of one that already exists.
		int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		Notification n = builder(CHANNEL_NOTIFY)
				.setContentTitle(title)
				.setContentText(content)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(PendingIntent.getActivity(this, id, open, piFlags))
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
	}
}
