/*
 * Sets a privacy-accepted flag in the register's current file; nothing here ever clears it.
 */
package com.ss.android.deviceregister.core;

import android.content.Context;

import com.ss.android.deviceregister.base.StorageConfig;

public class PrivacyAcceptance {

	public static void setAccepted(Context context) {
		context.getSharedPreferences(StorageConfig.getSPName(), Context.MODE_PRIVATE).edit().putBoolean("privacy_accepted", true).apply();
	}
}
