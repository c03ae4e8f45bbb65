/*
 * Declares two contracts between the engine launcher and its host. IFancySDK takes a text command
 * and returns an int. IFancyCallback mirrors the activity lifecycle and reports engine events. In
 * this code, FancyActivity calls onFancyEngineUpdateBegin before FancyAsyncTask runs. That task
 * calls onFancyEngineUpdateError when its request fails and onFancyEngineUpdateEnd when it
 * finishes or is cancelled. Each call is made only when GameActivity has a callback set.
 */
package com.Drabeto.Application;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class FancyInterface
{
	public interface IFancySDK
	{
		/**
		 * 执行Command指令接口
		 *
		 * @param commandline String
		 */
		public abstract int command(String commandline);
	}

	public interface IFancyCallback {
		public abstract void onFancyCreate(Bundle savedInstanceState);
		public abstract void onFancyStart();
		public abstract void onFancyStop();
		public abstract void onFancyResume();
		public abstract void onFancyPause();
		public abstract void onFancyDestroy();
		public abstract void onFancyRestart();
		public abstract void onFancyConfigurationChanged(Configuration newConfig);
		public abstract void onFancyWindowFocusChanged(boolean b);
		public abstract void onFancyNewIntent(Intent intent);
		public abstract void onFancyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
		public abstract void onFancyNetworkChanged(String state);

		public abstract void onFancyEngineInited();

		public abstract void onFancyEngineUpdateBegin();
		public abstract void onFancyEngineUpdateError(String log);

		public abstract void onFancyEngineUpdateEnd();

		public abstract void onFancyEntryFoaUpdateBegin();
		public abstract void onFancyEntryFoaUpdateEnd();

		public abstract void onFancyBackgroundDownloadStart();
		public abstract void onFancyBackgroundDownloadProcess(float process);
		public abstract void onFancyBackgroundDownloadStop();

	    public abstract void onGameActivityResult(int requestCode, int resultCode, Intent data);
	}
}
