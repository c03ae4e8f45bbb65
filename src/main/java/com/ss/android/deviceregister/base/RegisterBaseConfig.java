/*
 * Process-wide static settings that describe the app to the register; the host writes them through
 * setters and buildRequest reads them on the worker thread. The fields are volatile, so a value
 * set on one thread is seen by the others. App id and channel fall back to the AppContext when
 * unset, and the version falls back to the package's versionName.
 */
package com.ss.android.deviceregister.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.common.AppContext;
import com.ss.android.deviceregister.core.DeviceRegistrationManager;
import com.ss.android.deviceregister.utils.DeviceUtils;

/**
 * The app's identity as the host app sets it. Values set here win over the AppContext's.
 */
public class RegisterBaseConfig {
	private static volatile AppContext appContext;
	private static volatile int appId;
	private static volatile String channel;
	private static volatile String sdkVersion;
	private static volatile String customVersion;
	private static volatile String oldDeviceId;
	private static volatile boolean forbidReportPhoneDetailInfo;
	private static volatile DeviceRegistrationManager registerController;

	public static void setAppContext(AppContext app) {
		appContext = app;
	}

	public static void setAppId(int id) {
		appId = id;
	}

	public static int getAppId() {
		AppContext app = appContext;
		// appContext is read once into a local, so a concurrent setAppContext(null) cannot slip
		// between the check and the call. For example, appId 0 with an AppContext whose aid is 42
		// gives 42, while any nonzero appId is returned as set.
		return appId == 0 && app != null ? app.getAid() : appId;
	}

	public static void setChannel(String value) {
		channel = value;
	}

	public static String getChannel() {
		AppContext app = appContext;
		// A null or empty channel counts as unset, so setChannel("") also defers to the
		// AppContext; with no AppContext, the null or "" is returned as set.
		return TextUtils.isEmpty(channel) && app != null ? app.getChannel() : channel;
	}

	/**
	 * The AppContext's version, else the package's versionName.
	 */
	public static String getAppVersion(Context context) {
		AppContext app = appContext;
		if (app != null && !TextUtils.isEmpty(app.getVersion())) {
			return app.getVersion();
		}
		// Any failure of the package lookup gives "" instead of an exception, so a request can
		// still be built without a version.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static void setSDKVersion(String version) {
		sdkVersion = version;
	}

	public static String getSDKVersion() {
		return sdkVersion;
	}

	public static void setCustomVersion(String version) {
		customVersion = version;
	}

	public static String getCustomVersion() {
		return customVersion;
	}

	public static void setOldDeviceId(String did) {
		oldDeviceId = did;
	}

	public static String getOldDeviceId() {
		return oldDeviceId;
	}

	public static void setForbidReportPhoneDetailInfo(boolean forbid) {
		forbidReportPhoneDetailInfo = forbid;
	}

	public static boolean isForbidReportPhoneDetailInfo() {
		return forbidReportPhoneDetailInfo;
	}

	public static void setRegisterController(DeviceRegistrationManager controller) {
		registerController = controller;
	}

	public static DeviceRegistrationManager getRegisterController() {
		return registerController;
	}

	/**
	 * MD5 of the app's first signing certificate, or "" when the package has none.
	 */
	@SuppressWarnings("deprecation")
	public static String getSigHash(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed. A package with none, or any failure of the
			// lookup or the hash, gives "".
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			return DeviceUtils.md5Hex(info.signatures[0].toByteArray());
		} catch (Exception e) {
			return "";
		}
	}
}
