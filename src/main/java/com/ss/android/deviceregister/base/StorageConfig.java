/*
 * Names the SharedPreferences files the register uses. Only the main file follows anonymous mode,
 * "device_register" becoming "device_register_anonymous"; the device params and applog stats files
 * keep one name in both modes.
 */
package com.ss.android.deviceregister.base;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageConfig {
	private static final String SP_NAME = "device_register";
	private static final String DEVICE_PARAMS_SP_NAME = "device_params";
	private static final String APPLOG_STATS_SP_NAME = "applog_stats";

	/**
	 * Volatile, so a mode switch is seen at once by the threads that compute file names.
	 */
	private static volatile boolean anonymous;

	public static void setAnonymous(boolean anonymous) {
		StorageConfig.anonymous = anonymous;
	}

	/**
	 * Anonymous mode keeps its ids in a file of their own.
	 */
	public static String getSPName() {
		return anonymous ? SP_NAME + "_anonymous" : SP_NAME;
	}

	public static String getDeviceParamsSpName() {
		return DEVICE_PARAMS_SP_NAME;
	}

	public static SharedPreferences getApplogStatsSp(Context context) {
		return context.getSharedPreferences(APPLOG_STATS_SP_NAME, Context.MODE_PRIVATE);
	}
}
