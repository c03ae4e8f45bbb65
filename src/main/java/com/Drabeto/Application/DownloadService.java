/*
 * Runs the native Fancy3D engine in a sticky background service and ticks it about once a second
 * while the device is on Wi-Fi. onCreate loads the library and builds the FancyJni wrapper. On API
 * 26 and later it also enters the foreground with a silent channel. onStartCommand reads the
 * stored parameter string, initialises the engine and starts MessageThread once. The thread
 * deletes the engine when the network leaves Wi-Fi and initialises it again when Wi-Fi returns;
 * otherwise it passes the elapsed milliseconds to FancyRender. onDestroy clears mRunning to end
 * the loop.
 */
package com.Drabeto.Application;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.Drabeto.F3D.FancyJni;

public class DownloadService extends Service
{
	private Service       mService  = null;
	private FancyJni      mJni      = null;
	private MessageThread mThread   = null;
	private String        mFoaParam = null;
	private volatile boolean mRunning = true;

	/**
	 * The GetNetworkState value that the loop treats as Wi-Fi; any other value pauses the engine.
	 */
	static final int _NETWORK_STATE_WIFI = 1;

	@SuppressLint("UnsafeDynamicallyLoadedCode")
	@Override
	public void onCreate()
	{
		super.onCreate();

		try
		{
			System.load(getFilesDir().toString() + "/libFancy3D.so");
		}
		catch (Exception | UnsatisfiedLinkError e)
		{
			System.loadLibrary("Fancy3D");
		}
		UIGlobal.context = getApplicationContext();
		mService = this;
		mJni = new FancyJni(this.getAssets());

		mThread = new MessageThread();
		if (Build.VERSION.SDK_INT >= 26)
		{
			String            CHANNEL_ONE_ID = "DownloadService";
			String            CHANNEL_ONE_NAME = "DownloadService";
			NotificationChannel notificationChannel = null;
			// The channel is registered before the notification that names it is built, and 1 is
			// the notification id passed to startForeground.
			notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
			                                              CHANNEL_ONE_NAME,
			                                              NotificationManager.IMPORTANCE_NONE);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(notificationChannel);

			Notification notification = new Notification.Builder(this, CHANNEL_ONE_ID)
					.setChannelId(CHANNEL_ONE_ID)
					.build();
			startForeground(1, notification);
		}

	}

	@Override
	public void onDestroy()
	{
		mRunning = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		// The parameter string comes from the "monitorService" preferences under "foaparam" and
		// defaults to an empty string.
		SharedPreferences entryfoa = getSharedPreferences("monitorService", MODE_PRIVATE);
		mFoaParam = entryfoa.getString("foaparam", "");
		if (mFoaParam == null)
		{
			return START_STICKY;
		}
		mJni.FancyInit(mService,
					   mFoaParam,
					   "",

					   mService.getFilesDir().toString(),
					   6);
		// Thread.start may be called only once, so repeated start commands re-run FancyInit but
		// never restart the thread.
		if (mThread.getState() == Thread.State.NEW) mThread.start();
		return super.START_STICKY;
	}

	class MessageThread extends Thread
	{
		private long lastTime = 0;
		private boolean isPaused = false;
		@Override
		public void run()
		{
			int networkstate = 0;
			super.run();
			while (mRunning)
			{
				try
				{
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				networkstate = mJni.GetNetworkState(true);
				// Three cases: paused and still off Wi-Fi skips the tick; paused and back on Wi-Fi
				// re-runs FancyInit with the same arguments as onStartCommand, then renders;
				// running and off Wi-Fi deletes the engine and pauses.
				if (isPaused && networkstate != _NETWORK_STATE_WIFI)
				{
					// stay paused until Wi-Fi is back
					continue;
				}
				else if (isPaused && networkstate == _NETWORK_STATE_WIFI)
				{
					isPaused = false;
					mJni.FancyInit(mService,
								   mFoaParam,
								   "",

								   mService.getFilesDir().toString(),
								   6);
				}
				else if (!isPaused && networkstate != _NETWORK_STATE_WIFI)
				{
					isPaused = true;
					mJni.FancyDelete(mService);
					continue;
				}
				long currentTime = System.currentTimeMillis();
				// The first tick passes 0, and later ticks pass about 1000 plus the loop's own
				// time. lastTime is not reset while paused, so the first tick after resuming
				// passes the whole paused span.
				if (lastTime == 0)
				{
					lastTime = currentTime;
				}
				mJni.FancyRender((int) (currentTime - lastTime));
				lastTime = currentTime;
			}
			// When the loop ends while paused, the engine was already deleted on entering the
			// pause, so FancyDelete runs only for a live engine.
			if (!isPaused)
			{
				mJni.FancyDelete(mService);
			}
		}
	}
}
