package com.Drabeto.F3D;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.UIGlobal;

/**
 * The engine's Java face. The native methods are implemented by the engine library Fancy3D,
 * which the caller loads first (GameActivity and the services pick the hot-updated copy when there
 * is one). The static Java methods answer the engine's questions about the device.
 */
public class FancyJni
{
	public static final int NETWORK_NONE   = 0;
	public static final int NETWORK_WIFI   = 1;
	public static final int NETWORK_MOBILE = 2;

	// The engine takes its config and files dir through FancyInit.
	public FancyJni(AssetManager assetManager)
	{
	}

	public FancyJni(AssetManager assetManager, String cfg, String filesDir)
	{
	}

	// Engine life cycle; mode 1 runs the game, 6 the background download.
	public native void FancyInit(Context context, String cfg, String param, String filesDir, int mode);
	public native void FancyDelete(Context context);
	public native void FancyRender(int elapsedMs);

	public native String GetUserData(String key);
	public native boolean IsBackDownLoadEnable();
	public native boolean IsDownloadFinished();

	// Notifications to the engine.
	public native void FancyMessageNotify(int type, int id);
	public native void FancyMessageBackButton(int type);
	public native void FancyMessagePermissions(String permission, boolean granted);
	public native void FancyMessageMute(int type, boolean mute);
	public native void FancyMessageInAppBilling(int type, Object info, String sku, String json, String orderId, String signature, int errorCode);
	public native void FancyMessageNetChange(int type);
	public native void FancyMessageShakePhone(int type);
	public native void FancyMessageGyroscope(float x, float y, float z);
	public native void FancyMessageOrientationChange(int type, int orientation);
	public native void FancyMessageOBBMountStateChanged(int state);
	public native void FancyMessageOBBDownloadProgress(int total, int progress, int timeRemaining, int speed);
	public native void FancyMessageOBBDownloadStateChanged(int state);
	public native void SetChargeState(boolean charging);
	public native void SetBatteryLevel(int level);
	public native void SetSignalStrength(int level);
	public native void FancySetPortrait(boolean portrait);
	public native void changeSize(int type, int width, int height);

	public static native void setAppOrientation(int orientation);
	public static native void GamepadConnectStateThread();
	// The reply of the game's SDK bridge: sdkName answers act with jsonParams.
	public static native void SDKCallback(String sdkName, String act, String jsonParams);

	/**
	 * NETWORK_WIFI, NETWORK_MOBILE for any other network, or NETWORK_NONE. With connectedOnly a
	 * network that is still connecting counts as none.
	 */
	public int GetNetworkState(boolean connectedOnly)
	{
		if (UIGlobal.context == null)
			return NETWORK_NONE;
		ConnectivityManager cm = (ConnectivityManager) UIGlobal.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
		if (net == null || (connectedOnly && !net.isConnected()))
			return NETWORK_NONE;
		return net.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	public static void HideActionBar()
	{
		final GameActivity activity = UIGlobal.active;
		if (activity == null)
			return;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ActionBar bar = activity.getActionBar();
				if (bar != null)
					bar.hide();
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		});
	}

	private static DisplayMetrics realMetrics(Context context)
	{
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}

	public static int getPhysicalWidth(Context context)
	{
		return realMetrics(context).widthPixels;
	}

	public static int getPhysicalHeight(Context context)
	{
		return realMetrics(context).heightPixels;
	}

	public static String GetMachine()
	{
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String GetCPUIDString()
	{
		return Build.HARDWARE + " " + Build.SUPPORTED_ABIS[0];
	}

	public static String GetOSVersion()
	{
		return Build.VERSION.RELEASE;
	}

	// The package name, which crash reports send as packagename.
	public static String getApplicationName()
	{
		return UIGlobal.context == null ? "" : UIGlobal.context.getPackageName();
	}

	/**
	 * Memory in use, in KB: the Java heap alone when javaHeapOnly is set, else the whole
	 * process's proportional set size.
	 */
	public static long GetCurrentMemoryUsage(boolean javaHeapOnly)
	{
		if (javaHeapOnly)
		{
			Runtime rt = Runtime.getRuntime();
			return (rt.totalMemory() - rt.freeMemory()) / 1024;
		}
		return Debug.getPss();
	}
}
