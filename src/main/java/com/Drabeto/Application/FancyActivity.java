/*
 * Launcher activity that decides how the engine is obtained before opening GameActivity. onCreate
 * shows a black AbsoluteLayout and calls InitEngineWithLiburl, which takes two URLs from the
 * "Fancy3D" preferences or from the asset config table. A usable so URL downloads a replacement
 * library through DownloadManager and starts the engine when its completion broadcast arrives.
 * Otherwise a usable lib URL runs FancyAsyncTask, which finishes by calling StartEngine. With
 * neither URL, StartEngine runs at once. UIGlobal.launcher points at this activity so the task and
 * receiver can reach it.
 */
package com.Drabeto.Application;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.AbsoluteLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FancyActivity extends android.app.Activity
{
	public AbsoluteLayout glLayout = null;

	/**
	 * Id of the pending so download, or -1 when none has been enqueued; the receiver compares
	 * completion broadcasts against it.
	 */
	private long mSoDownloadId = -1;
	private BroadcastReceiver mReceiver = null;
	private DownloadManager   mDownloadManager = null;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UIGlobal.launcher = this;

		glLayout = new AbsoluteLayout(this);
		glLayout.setBackgroundColor(0xFF000000);
		setContentView(glLayout);

		InitEngineWithLiburl();
	}
	private String mLibUrl = "";
	private String mSoUrl = "";
	/**
	 * An empty URL or "0" returns false so the caller falls back to the lib path. Otherwise the
	 * receiver is registered before SoAsyncTask runs on a single-use executor; shutdown still lets
	 * that queued task finish.
	 */
	public boolean StartWithSo()
	{
		if (mSoUrl.equals("") || mSoUrl.equals("0"))
		{
			return false;
		}

		SetDownloadReceiver();
		AsyncTask task = new SoAsyncTask();
		String[] param = {mSoUrl};
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		task.executeOnExecutor(executorService, param);
		executorService.shutdown();
		return true;
	}
	public void SetDownloadReceiver()
	{
		// Any earlier receiver is unregistered first, so only one listener exists at a time.
		if ( mReceiver != null)
		{
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		mReceiver = new BroadcastReceiver()
		{
			public void   onReceive(Context severContext, Intent intent)
			{
				long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// Broadcasts for other downloads, or any that arrive before an id is stored, are
				// only logged.
				if (mSoDownloadId == -1 || completeDownloadId != mSoDownloadId)
				{
					Log.i("HotUpdate", "completeDownloadId : " + completeDownloadId);
					return;
				}
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(completeDownloadId);
				if ( mDownloadManager == null)
					mDownloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor cursor = mDownloadManager.query(query);
				if (cursor.moveToFirst())
				{
					int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (DownloadManager.STATUS_SUCCESSFUL == status)
					{
						String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						GameActivity.setSoPath(SoFile.loadSoFile(UIGlobal.launcher, path.split(":")[1]));
						StartEngine();
					}
					else
					{
						Log.e("HotUpdate","[hotupdate] Download Fancy3d.so failed");
						// A failed download is enqueued again under a new timestamped name, and
						// the new id replaces mSoDownloadId.
						DownloadSoAndStart();
					}
				}
				cursor.close();
			}
		};
		registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
	public void DownloadSoAndStart()
	{
		if ( mDownloadManager == null)
			mDownloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		if ( mDownloadManager == null)
			return;
		Uri uri = Uri.parse(mSoUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The millisecond timestamp gives each attempt its own file, in the form
		// "lib<millis>_fancy3d.so".
		String filename = "lib" + System.currentTimeMillis() + "_fancy3d.so";
		request.setDestinationInExternalFilesDir(UIGlobal.launcher, Environment.DIRECTORY_DOWNLOADS, filename);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setVisibleInDownloadsUi(true);
		request.setTitle("热更引擎");
		mSoDownloadId = mDownloadManager.enqueue(request);
	}
	public boolean StartWithlib()
	{
		if (mLibUrl.equals("") || mLibUrl.equals("0"))
		{
			return false;
		}

		// The AsyncTask is created and executed on the UI thread. Its arguments are passed in the
		// order the task reads them by index: config string, lib URL, fobversion.
		// onFancyEngineUpdateBegin fires before the task starts.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				String cfgStr = FancyApplication.mCfgStr;
				String fobversion = FancyApplication.mCfgTab.get("fobversion");
				AsyncTask               task            = new FancyAsyncTask();
				String[]                param           = {cfgStr, mLibUrl, fobversion};
				if (GameActivity.getFancyCallback() != null)
					GameActivity.getFancyCallback().onFancyEngineUpdateBegin();
				ExecutorService executorService = Executors.newSingleThreadExecutor();
				task.executeOnExecutor(executorService, param);
				executorService.shutdown();
			}
		});
		return true;
	}
	public void InitEngineWithLiburl() {
		// Stored preferences take priority over the asset config table, and a key missing from
		// both becomes "". Only a so URL from the table is rewritten: a relative value gets the
		// default host as a prefix and "/libFancy3D.so" appended. For example, "v2" becomes the
		// host plus "/v2/libFancy3D.so".
		SharedPreferences shareConfig = getSharedPreferences("Fancy3D", MODE_PRIVATE);
		mLibUrl = shareConfig.getString("liburl", "");
		mSoUrl = shareConfig.getString("hotupdateres", "");
		if (mLibUrl.equals(""))
		{
			mLibUrl = FancyApplication.mCfgTab.get("liburl");
			if (mLibUrl == null)
				mLibUrl = "";
		}
		if ( mSoUrl.equals(""))
		{
			mSoUrl = FancyApplication.mCfgTab.get("hotupdateres");
			if ( mSoUrl == null)
				mSoUrl = "";
			else
			{
				if ( mSoUrl.contains("http://") || mSoUrl.contains("https://"))
				{
					Log.i("HotUpdate","sourl is fullpath : " + mSoUrl);
				}
				else
				{
					mSoUrl = "https://hotupdateres.example/" + mSoUrl;
				}
				mSoUrl += "/libFancy3D.so";
			}
		}
		// Only one path runs: the so download, or else the lib update, or else StartEngine
		// directly.
		boolean startWithSo = StartWithSo();
		if (!startWithSo)
		{
			StartLibHotUpdate();
		}
	}
	public void StartLibHotUpdate()
	{
		boolean startWithlib = StartWithlib();
		if (!startWithlib)
		{
			StartEngine();
		}
	}

	public void StartEngine()
	{
		System.loadLibrary("atfv_wk");
		// When a game activity is already active, no new one is launched and this activity stays
		// open.
		if (UIGlobal.active == null)
		{
			Intent intent = new Intent(this, GameActivity.class);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public void onDestroy()
	{
		// The receiver from SetDownloadReceiver is unregistered here. UIGlobal.launcher is cleared
		// last because the receiver and FancyAsyncTask reach the activity through it.
		if ( mReceiver != null)
		{
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
		UIGlobal.launcher = null;
	}
}
