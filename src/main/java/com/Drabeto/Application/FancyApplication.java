/*
 * Loads the "fancy-dev.cfg" asset once at process start into static fields that FancyActivity and
 * FancyAsyncTask read. readFile decodes the asset as GB2312, and resolveStr turns its
 * "key|value|key|value" text into a table. Lifecycle callbacks count started activities:
 * "com.FancyGuo.Foreground" is broadcast when the count leaves zero, and "com.FancyGuo.Background"
 * when it returns to zero.
 */
package com.Drabeto.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class FancyApplication extends Application
{
	/**
	 * Count of started but not yet stopped activities. When switching between two activities, B
	 * starts before A stops, so the count goes 1, 2, 1 and no broadcast is sent.
	 */
	private int mFinalCount;

	public void onCreate()
	{
		super.onCreate();
		// This runs before any activity's onCreate, so mCfgTab is filled by the time FancyActivity
		// reads it.
		initAndReport(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
		{
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

			public void onActivityStarted(Activity activity)
			{
				if (mFinalCount++ == 0)
				{
					Intent intent = new Intent();
					intent.setAction("com.FancyGuo.Foreground");
					sendBroadcast(intent);
				}
			}

			public void onActivityResumed(Activity activity) { }

			public void onActivityPaused(Activity activity) { }

			public void onActivityStopped(Activity activity)
			{
				if (--mFinalCount == 0)
				{
					Intent intent = new Intent();
					intent.setAction("com.FancyGuo.Background");
					sendBroadcast(intent);
				}
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

			public void onActivityDestroyed(Activity activity) { }
		});
	}

	public static Hashtable<String, String> mCfgTab = null;
	public static AssetManager mAsset = null;
	public static String mCfgStr = null;
	public static void initAndReport(Application application)
	{
		mAsset = application.getAssets();
		mCfgStr = readFile("fancy-dev.cfg");
		mCfgTab = resolveStr(mCfgStr);
	}
	public static String readFile(String filename)
	{
		// Returns "" when there is no asset manager, when the name is empty, or on an IOException
		// such as a missing file.
		if (FancyApplication.mAsset == null)
		{
			return "";
		}
		if (filename == null || filename.isEmpty())
		{
			return "";
		}
		String result = "";
		int length;
		try
		{
			InputStream inputStream = FancyApplication.mAsset.open(filename);
			// The buffer is sized from available() and filled by a single read call; a zero-length
			// asset yields "".
			length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			inputStream.close();
			if (length > 0)
			{
				result = new String(buffer, "GB2312");
			}
		}
		catch (IOException e)
		{
			System.out.println("[FG] Can not find "+filename);
			return "";
		}
		return result;
	}

	public static Hashtable<String, String> resolveStr(String cfgStr)
	{
		// The split treats '|' literally, and tokens are taken in key/value pairs. An odd trailing
		// token is dropped, so "a|1|b" gives {a=1}. A repeated key keeps its last value, and ""
		// yields an empty table.
		String[] strs = cfgStr.split("\\|");
		Hashtable<String, String> tab = new Hashtable<>();
		for (int i = 0; i < strs.length - 1; i += 2)
		{
			tab.put(strs[i], strs[i + 1]);
		}
		return tab;
	}
}
