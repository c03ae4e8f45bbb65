package com.ss.android.deviceregister.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;
import com.ss.android.deviceregister.DeviceRegister;

import java.util.UUID;

public class RegisterInitHelper {

	/**
	 * Makes sure the device params hold the device's own openudid: the Android id, or a random one
	 * kept from then on where the device has none. From here on AppLog reports the register's ids.
	 */
	public static void doInDeviceRegisterInit(Context context) {
		AppLog.setIdProvider(new AppLog.IdProvider() {
			@Override
			public String getDeviceId() {
				return DeviceRegister.getDeviceId();
			}

			@Override
			public String getInstallId() {
				return DeviceRegister.getInstallId();
			}
		});
		SharedPreferences sp = context.getSharedPreferences(StorageConfig.getDeviceParamsSpName(), Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(sp.getString("openudid", null))) {
			return;
		}
		String openUdid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(openUdid)) {
			openUdid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		}
		sp.edit().putString("openudid", openUdid).apply();
	}
}
