package com.Drabeto.Application;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks whether the hot-update engine library exists at its URL: if so the launcher downloads it
 * and starts with it, else it goes on with the resource hot update.
 */
class SoAsyncTask extends AsyncTask<String, Void, Boolean>
{
	@Override
	protected Boolean doInBackground(String... strings)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(strings[0]).openConnection();
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		}
		catch (Exception e)
		{
			Log.e("HotUpdate", "check so url failed: " + e);
			return false;
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Boolean exists)
	{
		super.onPostExecute(exists);
		if (UIGlobal.launcher == null)
			return;
		if (exists)
			UIGlobal.launcher.DownloadSoAndStart();
		else
			UIGlobal.launcher.StartLibHotUpdate();
	}
}
