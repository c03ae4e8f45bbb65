/*
 * Keeps an unbound, sticky service alive with an idle background thread. onCreate loads the native
 * Fancy3D library and publishes the application context to UIGlobal, onStartCommand starts the
 * thread once, and onDestroy clears the flag that ends the thread's one-second sleep loop.
 */
package com.Drabeto.Application;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackDownloadService extends Service
{
	private MessageThread mThread = null;
	/**
	 * Volatile because the lifecycle callbacks write it on the main thread while MessageThread
	 * reads it.
	 */
	private volatile boolean mDownLoad = true;

	@SuppressLint("UnsafeDynamicallyLoadedCode")
	@Override
	public void onCreate()
	{
		super.onCreate();
		try
		{
			// A copy in the app's files directory is tried first; if it is missing or fails to
			// link, the packaged library of the same name is loaded instead.
			System.load(getFilesDir().toString() + "/libFancy3D.so");
		} catch (Exception | UnsatisfiedLinkError e)
		{
			System.loadLibrary("Fancy3D");
		}
		UIGlobal.context = getApplicationContext();
		mThread = new MessageThread();
	}

	@Override
	public void onDestroy()
	{
		mDownLoad = false;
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
		mDownLoad = true;
		// A Thread can be started only once, so later start commands just set the flag again.
		if (mThread.getState() == Thread.State.NEW) mThread.start();
		return super.START_STICKY;
	}

	class MessageThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			while (mDownLoad)
			{
				try
				{
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	};
}
