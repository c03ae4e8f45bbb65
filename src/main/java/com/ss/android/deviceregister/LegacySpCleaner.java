package com.ss.android.deviceregister;

import android.content.Context;

final class LegacySpCleaner {
	/** Where earlier versions of the register kept the ids. */
	static final String LEGACY_SP_NAME = "device_register_legacy";

	static void clearSp(Context context) {
		context.getSharedPreferences(LEGACY_SP_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
