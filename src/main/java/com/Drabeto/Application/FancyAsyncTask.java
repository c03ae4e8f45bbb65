/*
 * Downloads and applies a lib update while drawing its progress, then hands control to
 * StartEngine. doInBackground fetches the lib URL, passes a 200 response to FancyLoader.Setup, and
 * loops on Update while publishing GetProgress. onProgressUpdate renders each value on the UI
 * thread. onPostExecute and onCancelled both delete the renderer, report the end to the callback
 * and call StartEngine.
 */
package com.Drabeto.Application;

import android.os.AsyncTask;

import com.Drabeto.F3D.AndroidHttp;
import com.Drabeto.F3D.FancyLoader;

class FancyAsyncTask extends AsyncTask<String, Float, String>
{
	private FancyLoader mLoader;
	private String      mText;

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		mLoader = new FancyLoader();
	}

	@Override
	protected String doInBackground(String... strings)
	{
		// Arguments by position are config string, lib URL and fobversion. A null or empty
		// fobversion becomes 0, and a non-numeric one makes parseInt throw NumberFormatException.
		mText = strings[0];
		String fobversionStr = strings[2];
		if ( fobversionStr == null || fobversionStr.isEmpty())
		{
			fobversionStr = "0";
		}
		mLoader.SetDefaultFobVersion(Integer.parseInt(fobversionStr));
		AndroidHttp.HttpGet(strings[1], new AndroidHttp.OnResponseListner()
		{
			public void onSucess(String response, int code)
			{
				// Non-200 codes reach onSucess without calling Setup.
				if (code == 200)
					mLoader.Setup(response, UIGlobal.launcher.getFilesDir().toString());
			}

			public void onError(String response, int code)
			{
				if (GameActivity.getFancyCallback() != null)
					GameActivity.getFancyCallback().onFancyEngineUpdateError(response);
			}
		});
		while (mLoader.Update())
		{
			publishProgress(mLoader.GetProgress());
		}
		publishProgress(40f);
		return strings[0];
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		mLoader.DeleteRenderer();
		if (GameActivity.getFancyCallback() != null)
			GameActivity.getFancyCallback().onFancyEngineUpdateEnd();
		UIGlobal.launcher.StartEngine();
	}

	@Override
	protected void onProgressUpdate(Float... values)
	{
		super.onProgressUpdate(values);
		// Progress is truncated to an int before rendering, so 12.9 renders as 12.
		mLoader.Render((int) values[0].floatValue());
	}

	@Override
	protected void onPostExecute(String s)
	{
		super.onPostExecute(s);
		mLoader.DeleteRenderer();
		if (GameActivity.getFancyCallback() != null)
			GameActivity.getFancyCallback().onFancyEngineUpdateEnd();
		UIGlobal.launcher.StartEngine();
	}
}
